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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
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
import app.chat.model.UserAccount;
import app.chat.model.UserPreview;
import app.chat.model.UserRecord;
import app.chat.model.UserSummary;
import app.viewmodel.FilterViewModel;
import app.viewmodel.MainViewModel;
import app.viewmodel.RecordViewModel;
import app.viewmodel.SearchViewModel;
import app.viewmodel.UploadViewModel;

import moderation.ModerationServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataSourceTest {
    Application app;
    MainViewModel main;

    @Before
    public void setUp() {
        Tests.reset();
        app = RuntimeEnvironment.getApplication();
        new UserPreferences(app).setUserId("me");
        main = new MainViewModel(app);
    }

    static Uri picture(String content) throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        Files.write(file.toPath(), content.getBytes());
        return Uri.fromFile(file);
    }

    @Test
    public void sentMessageReachesTheInboxOnceAndBothHeads() {
        long before = System.currentTimeMillis();
        main.createRecord("me_you", "you", "me", "hi", "You", "you.jpg", "me_small.jpg", "Me");
        ChatRoomEntity mine = remote("AllRecieversForASender/me/you").getValue(ChatRoomEntity.class);
        assertEquals(Arrays.asList("you", "You", "you.jpg", "hi", "Me", true),
                Arrays.asList(mine.rId, mine.rN, mine.rP, mine.lM, mine.lSB, mine.iLR));
        assertTrue(mine.tt >= before);
        ChatRoomEntity theirs = remote("AllRecieversForASender/you/me").getValue(ChatRoomEntity.class);
        assertEquals(Arrays.asList("me", "Me", "me_small.jpg", "hi", "Me", false),
                Arrays.asList(theirs.rId, theirs.rN, theirs.rP, theirs.lM, theirs.lSB, theirs.iLR));

        // The receiver's chat screen takes the message, which then leaves the remote inbox.
        main.loadGroups("me_you", "you");
        AtomicReference<List<MessageEntry>> inbox = Tests.observe(main.groupData);
        Tests.until(() -> inbox.get() != null && inbox.get().size() == 1);
        MessageEntry message = inbox.get().get(0);
        assertEquals(Arrays.asList("hi", "me", "you"), Arrays.asList(message.mT, message.sID, message.rID));
        assertTrue(message.tt >= before);
        assertFalse(remote("Chats/you/me_you").exists());
    }

    @Test
    public void realtimeManagerMirrorsHeadsButSkipsSeenIds() {
        main.deleteItem("seen");
        Tests.until(() -> main.getNames().contains("seen"));
        main.createRecord("me_new", "me", "new", "hello", "Me", null, "new_small.jpg", "New");
        main.createRecord("me_seen", "me", "seen", "yo", "Me", null, null, "Seen");
        AtomicReference<List<ChatRoomEntity>> rooms = Tests.observe(new RecordViewModel(app).getRecords());

        RealtimeManager.getInstance(app, app);
        Tests.until(() -> rooms.get() != null && rooms.get().size() == 1 && rooms.get().get(0).iLR);
        ChatRoomEntity room = rooms.get().get(0);
        assertEquals(Arrays.asList("new", "New", "new_small.jpg", "hello"), Arrays.asList(room.rId, room.rN, room.rP, room.lM));
        // Both heads are marked received remotely, the seen one too.
        assertTrue(remote("AllRecieversForASender/me/seen").getValue(ChatRoomEntity.class).iLR);
        assertTrue(remote("AllRecieversForASender/me/new").getValue(ChatRoomEntity.class).iLR);
    }

    @Test
    public void savedCredentialsAreReadBackAsNameAndProfile() {
        new UserPreferences(app).setUserName("Ann");
        main.saveCredentials("me", "ann@x.org");
        main.loadName("Users/me/dN");
        main.loadProfile("me");
        AtomicReference<String> name = Tests.observe(main.enamedata);
        AtomicReference<UserPreview> profile = Tests.observe(main.profiledata);
        Tests.until(() -> name.get() != null && profile.get() != null);
        assertEquals("Ann", name.get());
        assertEquals("Ann", profile.get().dN);
    }

    @Test
    public void searchMatchesNameStartsAndLatestUsersLeaveOutAGender() {
        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("Users");
        users.child("f").setValue(new UserAccount("f", null, "Ann", null, null, null, null, "Female"));
        users.child("m").setValue(new UserAccount("m", null, "Bob", null, null, null, null, "Male"));
        users.child("u").setValue(new UserAccount("u", null, "Andy", null, null, null, null, null));
        FilterViewModel filter = new FilterViewModel(app);
        filter.filter("An");
        AtomicReference<List<UserRecord>> records = Tests.observe(filter.records);
        SearchViewModel search = new SearchViewModel(app);
        Map<String, AtomicReference<List<UserSummary>>> latest = new HashMap<>();
        for (String letter : new String[]{"F", "M", "K"}) {
            search.loadLatestUsers(letter);
            latest.put(letter, Tests.observe(search.latestUsersData));
        }
        Tests.until(() -> records.get() != null && latest.values().stream().allMatch(l -> l.get() != null));

        assertEquals(Arrays.asList("f", "u"), records.get().stream().map(r -> r.uid).collect(Collectors.toList()));
        assertEquals(Arrays.asList("m", "u"), latest.get("F").get().stream().map(s -> s.uid).collect(Collectors.toList()));
        assertEquals(Arrays.asList("f", "u"), latest.get("M").get().stream().map(s -> s.uid).collect(Collectors.toList()));
        assertEquals(Arrays.asList("f", "m", "u"), latest.get("K").get().stream().map(s -> s.uid).collect(Collectors.toList()));
    }

    @Test
    public void savedProfileReachesTheUsersNode() {
        new UploadViewModel(app).saveAccount("me", new UserAccount("me", "m@x.org", "Me", null, null, "hey", false, "30", "NZ", "Female"));
        UserAccount account = remote("Users/me").getValue(UserAccount.class);
        assertEquals(Arrays.asList("hey", "30", "NZ", "Female"), Arrays.asList(account.st, account.age, account.nat, account.gen));
        // Only the four editable fields are written.
        assertNull(account.dN);
    }

    @Test
    public void uploadPassesModerationThenStoresBothPictures() throws Exception {
        ModerationServer server = new ModerationServer();
        try {
            new UserPreferences(app).setNodeBaseUrl(server.url);
            ProgressBar bar = new ProgressBar(app);
            bar.setVisibility(View.GONE);
            new UploadViewModel(app).uploadPhotos(picture("big"), picture("small"), "me", bar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            Tests.until(() -> bar.getVisibility() == View.GONE && !server.maps.isEmpty());

            UserAccount user = remote("Users/me").getValue(UserAccount.class);
            assertEquals("big", new String(Files.readAllBytes(Paths.get(URI.create(user.ppu)))));
            assertEquals("small", new String(Files.readAllBytes(Paths.get(URI.create(user.sppu)))));
            Map<String, String> kept = new HashMap<>();
            kept.put("uid", "me");
            kept.put("ppu", user.ppu);
            assertEquals(Arrays.asList(kept), server.maps);
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedModerationHidesTheBarAndUploadsNothing() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        new UserPreferences(app).setNodeBaseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
        ProgressBar bar = new ProgressBar(app);
        new UploadViewModel(app).uploadPhotos(picture("big"), picture("small"), "me", bar);
        Tests.until(() -> bar.getVisibility() == View.GONE);

        assertFalse(remote("Users/me").exists());
        AtomicBoolean notStored = new AtomicBoolean();
        FirebaseStorage.getInstance().getReference().child("ProfilePictures/me").getDownloadUrl()
                .addOnFailureListener(e -> notStored.set(true));
        Tests.until(notStored::get);
    }

    @Test
    public void roomTopicsAreSubscribedAndUnsubscribed() {
        main.removeItem("me_you");
        assertTrue(FirebaseMessaging.getInstance().topics.contains("me_you"));
        main.removeMember("me_you");
        assertFalse(FirebaseMessaging.getInstance().topics.contains("me_you"));
    }
}
