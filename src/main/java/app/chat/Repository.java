/*
 * Puts the app's database DAOs and its remote data source behind one API, used here by
 * RealtimeManager. Local writes are wrapped in Runnables and queued on the shared disk executor,
 * so they run off the caller's thread, one after another in submission order, and each method
 * returns before the data changes. LiveData reads come straight from the DAO or remote source,
 * while getUserStatus and getSeenIds query the database on the calling thread. Remote operations
 * are passed unchanged to RemoteDataSource.
 */
package app.chat;

import android.app.Application;
import android.net.Uri;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;

import com.chatr.random.stranger.network.Database;

import com.google.firebase.database.DataSnapshot;

import app.chat.dao.BlockedUserDao;
import app.chat.dao.ChatHeadDao;
import app.chat.dao.ChatMessageDao;
import app.chat.dao.PersonalDataDao;
import app.chat.dao.RemoteDataSource;
import app.chat.model.ChatIdEntry;
import app.chat.model.ChatRoomEntity;
import app.chat.model.MessageEntry;
import app.chat.model.UserAccount;
import app.chat.model.UserProfile;
import app.chat.model.UserRecord;
import app.chat.model.UserSummary;

import java.util.ArrayList;
import java.util.List;

public class Repository {

    public LiveData<UserProfile> userLiveData;
    public PersonalDataDao userDao;
    public ChatMessageDao messageDao;
    public ChatHeadDao roomDao;
    public BlockedUserDao seenDao;
    public Application application;
    public RemoteDataSource remoteSource;

    /**
     * All four DAOs come from the one Database instance returned for the application context.
     */
    public Repository(Application application) {
        this.application = application;
        remoteSource = new RemoteDataSource(application);
        Database db = Database.getInstance(application.getApplicationContext());
        userDao = db.personalDataDao();
        messageDao = db.chatMessageDao();
        roomDao = db.chatHeadDao();
        seenDao = db.blockedUserDao();
    }

    /**
     * Returned straight from the DAO; no disk task is queued.
     */
    public LiveData<List<ChatRoomEntity>> getAllRooms() {
        return roomDao.getAll();
    }

    public void removeRoom(String roomId) {
        // Queued rather than run here, so a read right after the call may still see the room.
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                roomDao.deleteById(roomId);
            }
        });
    }

    // the first argument is not used
    public void markRoomRead(String key, String roomId) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                roomDao.markAsRead(roomId);
            }
        });
    }

    /**
     * Each clear method empties one table in its own task; calling several queues them in call
     * order.
     */
    public void clearSeenList() {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                seenDao.deleteAll();
            }
        });
    }

    public void clearRooms() {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                roomDao.deleteAll();
            }
        });
    }

    public void clearUsers() {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                userDao.deleteAll();
            }
        });
    }

    public void clearMessages() {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.deleteAll();
            }
        });
    }

    /**
     * Both updates share one task, so no other queued disk task can run between them.
     */
    public void updateUserFields(String uid, String age, String status) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                userDao.updateAge(uid, age);
                userDao.updateStatus(uid, status);
            }
        });
    }

    /**
     * Each call replaces userLiveData with the stream for the new uid; LiveData objects returned
     * earlier are not changed.
     */
    public LiveData<UserProfile> observeUser(String uid) {
        userLiveData = userDao.observeByUid(uid);
        return userLiveData;
    }

    /**
     * ppu is updated before sppu, both in the same task.
     */
    public void updatePhotoUrls(String uid, String photo, String smallPhoto) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                userDao.updatePpu(uid, photo);
                userDao.updateSppu(uid, smallPhoto);
            }
        });
    }

    /**
     * Runs the query on the calling thread and returns its result directly, unlike the queued
     * writes.
     */
    public String getUserStatus(String uid) {
        return userDao.getStatus(uid);
    }

    /**
     * Deletes by the value of MessageEntry.idx, which the MessageEntry constructors never set.
     */
    public void deleteMessage(int idx) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.deleteByIdx(idx);
            }
        });
    }

    public void updateMessageText(String messageId, String newText) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.updateText(messageId, newText);
            }
        });
    }

    public LiveData<List<MessageEntry>> getMessages(String roomId) {
        return messageDao.getMessages(roomId);
    }

    public void createUser(String uid, String email) {
        remoteSource.createUser(uid, email);
    }

    public void setLastSeen(String uid) {
        remoteSource.setLastSeen(uid);
    }

    public void deleteRemoteImage(String url) {
        remoteSource.deleteRemoteImage(url);
    }

    public void saveUserAccount(String uid, UserAccount userAccount) {
        remoteSource.saveUserAccount(uid, userAccount);
    }

    /**
     * Called by RealtimeManager for each room it handles, with the user id and the room's rId.
     */
    public void removeRemoteHead(String client, String chatRoom) {
        remoteSource.removeRemoteHead(client, chatRoom);
    }

    public LiveData<DataSnapshot> observeChatRoom(String chatRoom, String receiverUid) {
        return remoteSource.observeChatRoom(chatRoom, receiverUid);
    }

    public void removeRemoteListener(String chatRoom) {
        remoteSource.removeRemoteListener(chatRoom);
    }

    public LiveData<DataSnapshot> observePath(String path) {
        return remoteSource.observePath(path);
    }

    public LiveData<DataSnapshot> observeRemoteUser(String uid) {
        return remoteSource.observeRemoteUser(uid);
    }

    public void uploadMedia(Uri imageUri, Uri smallImageUri, String uid, ProgressBar progressBar) {
        remoteSource.uploadMedia(imageUri, smallImageUri, uid, progressBar);
    }

    public LiveData<List<UserSummary>> observeSummaries(String receiverUid) {
        return remoteSource.observeSummaries(receiverUid);
    }

    public LiveData<List<UserRecord>> observeRecords(String senderUid) {
        return remoteSource.observeRecords(senderUid);
    }

    /**
     * Stores the uid as a ChatIdEntry; these ids are what getSeenIds later returns and what
     * RealtimeManager checks before inserting a room.
     */
    public void addSeenUser(String receiverUid) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                seenDao.insert(new ChatIdEntry(receiverUid));
            }
        });
    }

    /**
     * Reads every ChatIdEntry on the calling thread and keeps only their ids, in the DAO's order;
     * the result is a new list, empty when the table is empty.
     */
    public List<String> getSeenIds() {
        List<ChatIdEntry> seenList = seenDao.getAll();
        List<String> ids = new ArrayList<>();
        for (ChatIdEntry entry : seenList) {
            ids.add(entry.id);
        }
        return ids;
    }

    /**
     * The whole list goes to insertAll in one queued task.
     */
    public void insertMessages(List<MessageEntry> messageEntries) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.insertAll(messageEntries);
            }
        });
    }

    /**
     * Only a profile with a non-empty uid is inserted; uid must not be null, since equals is
     * called on it inside the queued task.
     */
    public void saveUser(UserProfile userProfile) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (!userProfile.uid.equals("")) {
                    userDao.insert(userProfile);
                }
            }
        });
    }

    /**
     * Used by RealtimeManager for rooms whose rId is not in the seen list.
     */
    public void insertRoom(ChatRoomEntity chatRoomEntity) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                roomDao.insert(chatRoomEntity);
            }
        });
    }

    public void sendChatMessage(String chatRoom, String uid, String myUid, String messageText, String displayName, String profilePic, String sppu, String sender) {
        remoteSource.sendChatMessage(chatRoom, uid, myUid, messageText, displayName, profilePic, sppu, sender);
    }

    /**
     * The message is inserted before the room, both in the same task, so no other disk work runs
     * between the two writes.
     */
    public void insertMessageAndRoom(MessageEntry messageEntry, ChatRoomEntity chatRoomEntity) {
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.insert(messageEntry);
                roomDao.insert(chatRoomEntity);
            }
        });
    }

    public void subscribeToRoom(String chatRoom) {
        remoteSource.subscribeToRoom(chatRoom);
    }

    public void unsubscribeFromRoom(String chatRoom) {
        remoteSource.unsubscribeFromRoom(chatRoom);
    }
}
