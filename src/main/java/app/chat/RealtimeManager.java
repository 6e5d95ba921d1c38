/*
 * Listens on the user's node under "AllRecieversForASender" in Firebase Realtime Database and
 * copies each chat room found there into the local store, then asks the remote side to delete that
 * entry. The user id is read from UserPreferences, and Repository supplies the seen-id list,
 * inserts the rooms and issues the remote removal. getInstance keeps the manager in a static
 * field, so the listener is attached only when a new manager is constructed.
 */
package app.chat;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.chat.model.ChatRoomEntity;

import java.util.List;

public class RealtimeManager extends ContextWrapper {

    public static RealtimeManager instance;
    public Context baseContext;
    public Repository repository;

    public RealtimeManager(Context base, Application application) {
        super(base);
        try {
            this.baseContext = getBaseContext();
            repository = new Repository(application);
            UserPreferences userPreferences = new UserPreferences(baseContext);
            String userId = userPreferences.getUserId();
            FirebaseDatabase.getInstance().getReference().child("AllRecieversForASender").child(userId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Read once per change event, before the loop, so ids added to the seen list
                    // while this pass runs are not reflected in it.
                    List<String> roomIds = repository.getSeenIds();
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        // A child with no value gives null and is skipped.
                        ChatRoomEntity chatRoom = ds.getValue(ChatRoomEntity.class);
                        if (chatRoom == null) continue;
                        // Rooms already in the seen list are not inserted again. The remote head is
                        // removed either way.
                        if (roomIds.contains(chatRoom.rId)) {
                            repository.removeRemoteHead(userId, chatRoom.rId);
                        } else {
                            // insertRoom only queues the write on the disk thread, so the removal
                            // on the next line is issued without waiting for it.
                            repository.insertRoom(chatRoom);
                            repository.removeRemoteHead(userId, chatRoom.rId);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        } catch (Exception e) {
            System.exit(0);
        }
    }

    public static RealtimeManager getInstance(Context base, Application application) {
        if (instance == null) {
            instance = new RealtimeManager(base, application);
        }
        return instance;
    }
}
