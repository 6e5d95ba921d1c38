/*
 * Connects the app to its remote services: the realtime database for users, chat heads and pending
 * messages, storage for profile pictures, the moderation server, and push topics. Database paths
 * become LiveData through observe, which the user, path and filtered-user methods build on.
 * Per-room message listeners are kept in the static maps, keyed by room id, so
 * removeRemoteListener can detach the one that observeChatRoom attached; observeChatRoom must run
 * first for a removal to find anything. A profile picture passes through a chain: uploadMedia
 * reads both images and asks the server to check the full one, storePictures uploads both and
 * writes their URLs, and readBytes supplies the bytes.
 */
package app.chat.dao;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.chat.UserPreferences;
import app.chat.model.ChatMessage;
import app.chat.model.ChatRoomInfo;
import app.chat.model.UserAccount;
import app.chat.model.UserRecord;
import app.chat.model.UserSummary;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The remote side: users (Users), room heads (AllRecieversForASender) and messages waiting for
 * their receiver (Chats) in the realtime database, profile pictures in storage, the moderation
 * server and push topics. Database listeners are called on the main thread, where the LiveData
 * here are set.
 */
public class RemoteDataSource {

    /**
     * Used for the preferences in createUser, the content resolver in readBytes and the Retrofit
     * client in uploadMedia.
     */
    public Application application;
    /**
     * The database root; every path written or observed here is taken relative to it.
     */
    public DatabaseReference rootRef;
    // Once per process, as the database is: any repository can remove a room's listener.
    public static Map<String, DatabaseReference> roomRefs = new HashMap<>();
    /**
     * Filled in step with roomRefs under the same key. A second observeChatRoom for the same room
     * overwrites both entries, so only the latest listener for that room can be removed.
     */
    public static Map<String, ValueEventListener> roomListeners = new HashMap<>();

    public RemoteDataSource(Application application) {
        this.application = application;
        rootRef = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * The display name is read from UserPreferences at call time, so it must already be stored
     * there for the record to carry it.
     */
    public void createUser(String uid, String email) {
        String name = new UserPreferences(application).getUserName();
        rootRef.child("Users").child(uid).setValue(new UserAccount(uid, email, name));
    }

    /** The current time in milliseconds, as text, in Users/{uid}/ls. */
    public void setLastSeen(String uid) {
        rootRef.child("Users").child(uid).child("ls").setValue(String.valueOf(System.currentTimeMillis()));
    }

    public void deleteRemoteImage(String url) {
        // getReferenceFromUrl expects a storage download URL; the returned delete task is not
        // observed, so a failed delete goes unreported.
        FirebaseStorage.getInstance().getReferenceFromUrl(url).delete();
    }

    /**
     * Four child writes rather than one setValue on the user, so other fields under the user, such
     * as ppu, sppu and ls, are left as they are. The writes are independent and not applied as
     * one.
     */
    public void saveUserAccount(String uid, UserAccount account) {
        DatabaseReference user = rootRef.child("Users").child(uid);
        user.child("st").setValue(account.st);
        user.child("age").setValue(account.age);
        user.child("nat").setValue(account.nat);
        user.child("gen").setValue(account.gen);
    }

    /**
     * Removes a head that RealtimeManager has handled, so each head is mirrored once.
     */
    public void removeRemoteHead(String client, String chatRoom) {
        rootRef.child("AllRecieversForASender").child(client).child(chatRoom).removeValue();
    }

    /**
     * Delivers the snapshots that hold messages. Each delivered message is removed remotely, so it
     * reaches the receiver once.
     */
    public LiveData<DataSnapshot> observeChatRoom(String chatRoom, String receiverUid) {
        MutableLiveData<DataSnapshot> data = new MutableLiveData<>();
        // Messages wait under the receiver's uid and then the room id,
        // Chats/{receiverUid}/{chatRoom}.
        DatabaseReference ref = rootRef.child("Chats").child(receiverUid).child(chatRoom);
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Removing the delivered messages fires the listener again, and once all are gone
                // the node no longer exists; returning here keeps the LiveData at the last batch
                // instead of an empty snapshot.
                if (!snapshot.exists()) return;
                // The LiveData gets the snapshot before the removals start, so it still holds
                // every message just read.
                data.setValue(snapshot);
                for (DataSnapshot message : snapshot.getChildren()) {
                    ref.child(message.getKey()).removeValue();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
        ref.addValueEventListener(listener);
        // Stored so removeRemoteListener can later find the reference and listener by room id.
        roomRefs.put(chatRoom, ref);
        roomListeners.put(chatRoom, listener);
        return data;
    }

    public void removeRemoteListener(String chatRoom) {
        // Removing from roomListeners first: null means the room was never observed or has already
        // been removed, which makes a repeated call do nothing.
        ValueEventListener listener = roomListeners.remove(chatRoom);
        if (listener != null) {
            // roomRefs holds the same key whenever roomListeners does, because observeChatRoom
            // puts both together.
            roomRefs.remove(chatRoom).removeEventListener(listener);
        }
    }

    public LiveData<DataSnapshot> observePath(String path) {
        return observe(rootRef.child(path));
    }

    public LiveData<DataSnapshot> observeRemoteUser(String uid) {
        return observe(rootRef.child("Users").child(uid));
    }

    /**
     * The listener is not kept anywhere, so it cannot be detached later; each call adds another
     * listener and returns a new LiveData that gets its first value when the database first
     * reports.
     */
    public LiveData<DataSnapshot> observe(DatabaseReference ref) {
        MutableLiveData<DataSnapshot> data = new MutableLiveData<>();
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                data.setValue(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        return data;
    }

    /**
     * Every user but those of the gender the letter names: "F" leaves out "Female", "M" leaves
     * out "Male", any other letter nobody.
     */
    public LiveData<List<UserSummary>> observeSummaries(String letter) {
        // letter must not be null. Example: "F" gives leftOut "Female"; "X" gives null, so every
        // user is kept.
        String leftOut = letter.equals("F") ? "Female" : letter.equals("M") ? "Male" : null;
        // The whole list is rebuilt from the full Users snapshot on every change anywhere under
        // Users.
        return Transformations.map(observe(rootRef.child("Users")), users -> {
            List<UserSummary> summaries = new ArrayList<>();
            for (DataSnapshot user : users.getChildren()) {
                UserSummary summary = user.getValue(UserSummary.class);
                // leftOut.equals(summary.gen) is false for a null gen, so a user with no gender is
                // always kept.
                if (leftOut == null || !leftOut.equals(summary.gen)) {
                    summaries.add(summary);
                }
            }
            return summaries;
        });
    }

    /**
     * The users whose display name starts with text.
     */
    public LiveData<List<UserRecord>> observeRecords(String text) {
        return Transformations.map(observe(rootRef.child("Users")), users -> {
            List<UserRecord> records = new ArrayList<>();
            for (DataSnapshot user : users.getChildren()) {
                UserRecord record = user.getValue(UserRecord.class);
                // The match is case-sensitive and records without a name are skipped. Example:
                // text "Str" keeps "Stranger ab12" but not "stranger"; empty text keeps every
                // named user.
                if (record.dN != null && record.dN.startsWith(text)) {
                    records.add(record);
                }
            }
            return records;
        });
    }

    /**
     * Sends the image to the moderation server's checkNSFW; once it passes, stores both images,
     * sets the user's ppu and sppu to their download URLs and sends the picture for moderation.
     * The bar shows meanwhile and is hidden on the main thread in every outcome.
     */
    public void uploadMedia(Uri image, Uri smallImage, String uid, ProgressBar bar) {
        // Touches the view, so the caller must be on the main thread.
        bar.setVisibility(View.VISIBLE);
        byte[] imageBytes;
        byte[] smallImageBytes;
        // Both images are read fully into memory before any request; if either read fails the bar
        // is hidden and nothing is sent.
        try {
            imageBytes = readBytes(image);
            smallImageBytes = readBytes(smallImage);
        } catch (IOException e) {
            bar.setVisibility(View.GONE);
            return;
        }
        // Only the full image is checked, sent as form field "image" with the URI's last path
        // segment as file name; the small image is never sent to the server.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", image.getLastPathSegment(),
                RequestBody.create(MediaType.parse("image/*"), imageBytes));
        // A Retrofit client is built on each call.
        ModerationApi api = ApiClient.buildRetrofit(application).create(ModerationApi.class);
        // Retrofit may answer on its own thread: the rest runs on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        api.checkNsfw(part).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                mainHandler.post(() -> {
                    // Any status outside 200 to 299 stops the upload; the body is Void, so only
                    // the status matters.
                    if (response.isSuccessful()) {
                        storePictures(imageBytes, smallImageBytes, uid, api, bar);
                    } else {
                        bar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                mainHandler.post(() -> bar.setVisibility(View.GONE));
            }
        });
    }

    /**
     * Four steps run in order, each only after the previous one succeeds: upload the full image,
     * get its URL, upload the small image, get its URL. The first failure hides the bar and stops
     * the rest. The paths are ProfilePictures/{uid} and ProfilePictures/{uid}_small, so a new
     * upload replaces the user's previous pictures.
     */
    public void storePictures(byte[] imageBytes, byte[] smallImageBytes, String uid, ModerationApi api, ProgressBar bar) {
        StorageReference pictures = FirebaseStorage.getInstance().getReference().child("ProfilePictures");
        StorageReference imageRef = pictures.child(uid);
        StorageReference smallImageRef = pictures.child(uid + "_small");
        // One listener shared by every step of the chain.
        OnFailureListener hideBar = e -> bar.setVisibility(View.GONE);
        imageRef.putBytes(imageBytes).addOnFailureListener(hideBar).addOnSuccessListener(uploaded ->
                imageRef.getDownloadUrl().addOnFailureListener(hideBar).addOnSuccessListener(ppu ->
                        smallImageRef.putBytes(smallImageBytes).addOnFailureListener(hideBar).addOnSuccessListener(smallUploaded ->
                                smallImageRef.getDownloadUrl().addOnFailureListener(hideBar).addOnSuccessListener(sppu -> {
                                    // The user's record is written only once both URLs are known,
                                    // so ppu and sppu are set together.
                                    DatabaseReference user = rootRef.child("Users").child(uid);
                                    user.child("ppu").setValue(ppu.toString());
                                    user.child("sppu").setValue(sppu.toString());
                                    // The moderation request carries the uid and the full-size URL
                                    // only.
                                    Map<String, String> map = new HashMap<>();
                                    map.put("uid", uid);
                                    map.put("ppu", ppu.toString());
                                    // The answer is ignored; the picture stays in place whatever
                                    // the server replies.
                                    api.storeDpForModeration(map).enqueue(new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {

                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {

                                        }
                                    });
                                    // Hidden right after the request is queued, without waiting
                                    // for its answer.
                                    bar.setVisibility(View.GONE);
                                }))));
    }

    /**
     * Reads the whole content in 8 KB chunks into memory and returns it as one array.
     */
    public byte[] readBytes(Uri uri) throws IOException {
        InputStream in = application.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Three separate writes: the message under the receiver's pending Chats, a head under the
     * sender showing the receiver's name and picture with flag true, and a head under the receiver
     * showing the sender's name and small picture with flag false. ServerValue.TIMESTAMP is filled
     * in by the server.
     */
    public void sendChatMessage(String chatRoom, String uid, String myUid, String text, String displayName, String profilePic, String sppu, String sender) {
        // push creates a new unique key for each message, so messages in the room never overwrite
        // each other.
        rootRef.child("Chats").child(uid).child(chatRoom).push().setValue(new ChatMessage(text, myUid, uid, sender, ServerValue.TIMESTAMP));
        rootRef.child("AllRecieversForASender").child(myUid).child(uid).setValue(new ChatRoomInfo(displayName, uid, text, ServerValue.TIMESTAMP, sender, profilePic, true));
        rootRef.child("AllRecieversForASender").child(uid).child(myUid).setValue(new ChatRoomInfo(sender, myUid, text, ServerValue.TIMESTAMP, sender, sppu, false));
    }

    public void subscribeToRoom(String chatRoom) {
        // The topic is named by the room id; the returned task is not observed.
        FirebaseMessaging.getInstance().subscribeToTopic(chatRoom);
    }

    public void unsubscribeFromRoom(String chatRoom) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(chatRoom);
    }
}
