package app.chat;

import static app.Tests.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Tests;
import app.chat.model.ChatRoomEntity;
import app.chat.model.MessageEntry;
import app.chat.model.UserPreview;
import app.viewmodel.MainViewModel;
import app.viewmodel.RecordViewModel;
import app.viewmodel.UploadViewModel;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataSourceTest {
    Application app;
    MainViewModel main;

    @Before
    public void setUp() {
        Tests.reset();
        app = RuntimeEnvironment.getApplication();
        // Every test runs as the user "me". The id is stored before any view model is built.
        new UserPreferences(app).setUserId("me");
        main = new MainViewModel(app);
    }

    /**
     * A temporary file holding the given text; it is a .jpg by name only.
     */
    static Uri picture(String content) throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        Files.write(file.toPath(), content.getBytes());
        return Uri.fromFile(file);
    }

    @Test
    public void sentMessageReachesTheInboxOnceAndBothHeads() {
        // The lower bound for the timestamps checked below.
        long before = System.currentTimeMillis();
        // Arguments: room, receiver, sender, text, receiver name, receiver picture, sender small
        // picture, sender name. Here "me" sends "hi" to "you".
        main.sendChatMessage("me_you", "you", "me", "hi", "You", "you.jpg", "me_small.jpg", "Me");
        // The sender's head lists the receiver and is read (true). The receiver's head lists the
        // sender and is unread.
        ChatRoomEntity mine = remote("AllRecieversForASender/me/you").getValue(ChatRoomEntity.class);
        assertEquals(Arrays.asList("you", "You", "you.jpg", "hi", "Me", true),
                Arrays.asList(mine.rId, mine.rN, mine.rP, mine.lM, mine.lSB, mine.iLR));
        assertTrue(mine.tt >= before);
        ChatRoomEntity theirs = remote("AllRecieversForASender/you/me").getValue(ChatRoomEntity.class);
        assertEquals(Arrays.asList("me", "Me", "me_small.jpg", "hi", "Me", false),
                Arrays.asList(theirs.rId, theirs.rN, theirs.rP, theirs.lM, theirs.lSB, theirs.iLR));

        // The receiver's chat screen takes the message, which then leaves the remote inbox.
        main.loadIncomingMessages("me_you", "you");
        AtomicReference<List<MessageEntry>> inbox = Tests.observe(main.incomingMessages);
        Tests.until(() -> inbox.get() != null && inbox.get().size() == 1);
        MessageEntry message = inbox.get().get(0);
        assertEquals(Arrays.asList("hi", "me", "you"), Arrays.asList(message.mT, message.sID, message.rID));
        assertTrue(message.tt >= before);
        // Delivery removes the message from the remote inbox.
        assertFalse(remote("Chats/you/me_you").exists());
    }

    @Test
    public void realtimeManagerMirrorsHeadsOnceButSkipsSeenIds() {
        main.addSeenUser("seen");
        Tests.until(() -> main.getSeenIds().contains("seen"));
        // Here "new" and "seen" each write to "me", so both heads wait under me.
        main.sendChatMessage("me_new", "me", "new", "hello", "Me", null, "new_small.jpg", "New");
        main.sendChatMessage("me_seen", "me", "seen", "yo", "Me", null, null, "Seen");
        AtomicReference<List<ChatRoomEntity>> rooms = Tests.observe(new RecordViewModel(app).getRecords());

        // Started after the sends, so both heads are already waiting. Only the one from the unseen
        // sender becomes a local room.
        RealtimeManager.getInstance(app, app);
        Tests.until(() -> rooms.get() != null && rooms.get().size() == 1);
        ChatRoomEntity room = rooms.get().get(0);
        assertEquals(Arrays.asList("new", "New", "new_small.jpg", "hello", false), Arrays.asList(room.rId, room.rN, room.rP, room.lM, room.iLR));
        // Both heads are removed remotely once handled, the seen one too.
        assertFalse(remote("AllRecieversForASender/me").exists());
    }

    @Test
    public void aRemovedRoomListenerLeavesNewMessagesWaiting() {
        main.loadIncomingMessages("me_u2", "me");
        AtomicReference<List<MessageEntry>> inbox = Tests.observe(main.incomingMessages);
        // The listener maps are static, so a different view model can remove the listener that
        // main added.
        new UploadViewModel(app).removeRemoteListener("me_u2");
        main.sendChatMessage("me_u2", "me", "u2", "hi", "Me", null, null, "Ann");
        assertTrue(remote("Chats/me/me_u2").exists());
        // Nothing was delivered, so the inbox never emitted.
        assertNull(inbox.get());
    }

    @Test
    public void savedCredentialsAreReadBackAsNameAndProfile() {
        // The name must be stored before saveCredentials, which writes it as dN.
        new UserPreferences(app).setUserName("Ann");
        main.saveCredentials("me", "ann@x.org");
        // loadName takes a full database path.
        main.loadName("Users/me/dN");
        main.loadProfile("me");
        AtomicReference<String> name = Tests.observe(main.namedata);
        AtomicReference<UserPreview> profile = Tests.observe(main.profiledata);
        Tests.until(() -> name.get() != null && profile.get() != null);
        assertEquals("Ann", name.get());
        assertEquals("Ann", profile.get().dN);
    }

    @Test
    public void refusedModerationHidesTheBarAndUploadsNothing() throws Exception {
        // The port of a socket that has just been closed has no listener, so a connection to it is
        // refused at once.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        // The node base URL points at that port, so the moderation call fails.
        new UserPreferences(app).setNodeBaseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
        ProgressBar bar = new ProgressBar(app);
        new UploadViewModel(app).uploadPhotos(picture("big"), picture("small"), "me", bar);
        // The bar is hidden on failure too; that is the only signal that the upload has ended.
        Tests.until(() -> bar.getVisibility() == View.GONE);

        assertFalse(remote("Users/me").exists());
        AtomicBoolean notStored = new AtomicBoolean();
        // Asking for the download URL of an absent object fails, which proves nothing was stored.
        FirebaseStorage.getInstance().getReference().child("ProfilePictures/me").getDownloadUrl()
                .addOnFailureListener(e -> notStored.set(true));
        Tests.until(notStored::get);
    }

    @Test
    public void roomTopicsAreSubscribedAndUnsubscribed() {
        main.subscribeToRoom("me_you");
        assertTrue(FirebaseMessaging.getInstance().topics.contains("me_you"));
        main.unsubscribeFromRoom("me_you");
        assertFalse(FirebaseMessaging.getInstance().topics.contains("me_you"));
    }
}
