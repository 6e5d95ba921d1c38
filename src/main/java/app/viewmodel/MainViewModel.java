/*
 * Connects chat screens to a Repository that the ViewModel creates itself. Write and query calls
 * go to the repository unchanged. Each load method builds a fresh MediatorLiveData that turns
 * remote DataSnapshot updates into a message list, a name, an email or a user preview. Each update
 * is converted on its own new thread and handed back to the main thread; a null snapshot is
 * answered at once with null or an empty list. Callers must run a load method before reading the
 * matching field, then observe the instance that call stored.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.chat.AppExecutors;
import app.chat.Repository;
import app.chat.model.ChatRoomEntity;
import app.chat.model.MessageEntry;
import app.chat.model.UserPreview;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends AndroidViewModel {
    public String name;
    public String email;
    public boolean flag;
    /**
     * Each of these four mediators is created by its own load method and is null until that method
     * has run.
     */
    public MediatorLiveData<List<MessageEntry>> incomingMessages;
    public MediatorLiveData<String> namedata;
    public MediatorLiveData<String> emaildata;
    public MediatorLiveData<UserPreview> profiledata;
    public LiveData<List<MessageEntry>> messages;
    public Repository repository;
    public MainViewModel(Application application) {
        super(application);
        // The Repository is built from the Application, and every call in this class goes through
        // this one instance for the ViewModel's lifetime.
        repository = new Repository(application);
    }

    /**
     * Both values go straight to createUser; nothing is checked or stored here.
     */
    public void saveCredentials(String uid, String email) {
        repository.createUser(uid, email);
    }

    public void setLastSeen(String uid) {
        repository.setLastSeen(uid);
    }

    /**
     * Replaces incomingMessages with a new mediator on every call, so observers attached to the
     * previous instance get no further updates. incomingMessages is null until this method has run
     * once.
     */
    public void loadIncomingMessages(String chatRoom, String receiverUid) {
        incomingMessages = new MediatorLiveData<>();
        LiveData<DataSnapshot> liveData=repository.observeChatRoom(chatRoom, receiverUid);
        // A MediatorLiveData observes its sources only while it has active observers, so no
        // snapshot is parsed until something observes incomingMessages. The callback runs on the
        // main thread, which is why the null branch can call setValue directly.
        incomingMessages.addSource(liveData, new Observer<DataSnapshot>() {
            @Override
            public void onChanged(DataSnapshot snapshot) {
                // A null snapshot is answered at once on the calling thread with an empty list.
                if(snapshot!=null){
                    // Children are parsed off the main thread and posted back
                    Thread th=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<MessageEntry> entries = new ArrayList<MessageEntry>();
                            // Entries keep the order in which the snapshot yields its children.
                            for(DataSnapshot data:snapshot.getChildren()){
                                MessageEntry mes=data.getValue(MessageEntry.class);
                                entries.add(mes);
                            }
                            // Each list is set on the main thread in a post of its own: postValue
                            // would let a later list replace one that no observer has had, and
                            // its messages are already gone remotely.
                            new AppExecutors.MainThreadExecutor().execute(() -> incomingMessages.setValue(entries));
                        }
                    });th.start();
                }else{
                    incomingMessages.setValue(new ArrayList<MessageEntry>());
                }
            }
        });
    }

    /**
     * Replaces namedata on each call, so observers must attach to the new instance. The field
     * stays null until the first call.
     */
    public void loadName(String path){
        namedata=new MediatorLiveData<>();
        LiveData<DataSnapshot> liveData=repository.observePath(path);
        namedata.addSource(liveData, new Observer<DataSnapshot>() {
            @Override
            public void onChanged(DataSnapshot snapshot) {
                // Unlike incomingMessages, the parsed name goes out through postValue, so if
                // several updates arrive before the main thread runs, observers may see only the
                // last of them.
                if(snapshot!=null){
                    Thread th=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getValue(String.class) gives null when the path holds no value, so
                            // observers get null both for a missing name and for a null snapshot.
                            String nm=snapshot.getValue(String.class);
                            namedata.postValue(nm);
                        }
                    });th.start();
                }else{
                    namedata.setValue(null);
                }
            }
        });
    }
    /**
     * Follows the same pattern as loadName for an email path: emaildata is replaced on each call
     * and is null before the first one.
     */
    public void loadEmail(String path){
        emaildata=new MediatorLiveData<>();
        LiveData<DataSnapshot> liveData=repository.observePath(path);
        emaildata.addSource(liveData, new Observer<DataSnapshot>() {
            @Override
            public void onChanged(DataSnapshot snapshot) {
                if(snapshot!=null){
                    Thread th=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String em=snapshot.getValue(String.class);
                            emaildata.postValue(em);
                        }
                    });th.start();
                }else{
                    emaildata.setValue(null);
                }
            }
        });
    }
    /**
     * Maps the user's snapshot to a UserPreview through getValue, which fills the object from
     * matching child keys. The result is posted from a worker thread, and a null snapshot sets
     * null directly.
     */
    public void loadProfile(String id){
        profiledata=new MediatorLiveData<>();
        LiveData<DataSnapshot> liveData=repository.observeRemoteUser(id);
        profiledata.addSource(liveData, new Observer<DataSnapshot>() {
            @Override
            public void onChanged(DataSnapshot snapshot) {
                if(snapshot!=null){
                    Thread th=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UserPreview prev=snapshot.getValue(UserPreview.class);
                            profiledata.postValue(prev);
                        }
                    });th.start();
                }else{
                    profiledata.setValue(null);
                }
            }
        });
    }

    /**
     * Each call replaces messages with the repository's LiveData for chatId; observe the returned
     * object, since earlier ones are not redirected.
     */
    public LiveData<List<MessageEntry>> loadMessages(String chatId) {
        messages = repository.getMessages(chatId);
        return messages;
    }

    /**
     * All eight arguments are Strings passed on in the same order, so swapping two still compiles
     * but sends the wrong values; keep this order in step with Repository.sendChatMessage.
     */
    public void sendChatMessage(String chatRoom, String uid, String myUid, String messageText,
                       String displayName, String profilePic, String sppu, String sender) {
        repository.sendChatMessage(chatRoom, uid, myUid, messageText, displayName, profilePic, sppu, sender);
    }

    public void markRoomRead(String chatRoom, String roomId) {
        repository.markRoomRead(chatRoom, roomId);
    }

    public void addSeenUser(String id) {
        repository.addSeenUser(id);
    }

    public void insertMessages(List<MessageEntry> entries) {
        repository.insertMessages(entries);
    }
    public void insertMessageAndRoom(MessageEntry message, ChatRoomEntity room) {
        repository.insertMessageAndRoom(message, room);
    }
    public void subscribeToRoom(String chatRoom) {
        repository.subscribeToRoom(chatRoom);
    }
    public void unsubscribeFromRoom(String chatRoom) {
        repository.unsubscribeFromRoom(chatRoom);
    }

    /**
     * Returns the repository's result unchanged, on the caller's thread.
     */
    public List<String> getSeenIds(){
        return repository.getSeenIds();
    }
}
