/*
 * Exercises Repository against the Robolectric application. Each test subscribes to LiveData
 * queries through Tests.observe, issues writes, and then waits with Tests.until until the observed
 * values show those writes. The assertions only hold after the writes reach the observers. setUp
 * calls Tests.reset before building a new Repository, so each test gets its own instance.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Tests;
import app.chat.model.ChatRoomEntity;
import app.chat.model.MessageEntry;
import app.chat.model.UserProfile;
import app.viewmodel.UploadViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    Application app;
    Repository repository;

    @Before
    public void setUp() {
        Tests.reset();
        app = RuntimeEnvironment.getApplication();
        repository = new Repository(app);
    }

    @Test
    public void roomsComeNewestFirstAndChangeOneByOne() {
        // Observing before the inserts lets the reference pick up each later change. It is null
        // until the first emission, which is why the wait below checks for null first.
        AtomicReference<List<ChatRoomEntity>> rooms = Tests.observe(repository.getAllRooms());
        repository.insertRoom(new ChatRoomEntity(false, "hi", "Ann", "a", "Ann", null, 1000));
        repository.insertRoom(new ChatRoomEntity(false, "yo", "Bob", "b", "Bob", null, 2000));
        // Room b has the larger last time, 2000 against 1000, so it sorts to index 0 and room a to
        // index 1.
        Tests.until(() -> rooms.get() != null && rooms.get().size() == 2);
        assertEquals("b", rooms.get().get(0).rId);

        // The room changed is the one whose rId is the second argument. Room a at index 1 must
        // gain iLR, while b at index 0 must keep iLR false.
        repository.markRoomRead("unused", "a");
        Tests.until(() -> rooms.get().get(1).iLR);
        assertFalse(rooms.get().get(0).iLR);

        repository.removeRoom("b");
        Tests.until(() -> rooms.get().size() == 1);
        assertEquals("a", rooms.get().get(0).rId);
    }

    /**
     * getMessages("u2") returns the messages in both directions between me and u2, in the order of
     * their times 1, 2 and 3. idx is assigned on insert, so it must be non-zero and distinct
     * before it can serve as the delete key.
     */
    @Test
    public void messagesGetKeysAndChangeByTextAndKey() {
        AtomicReference<List<MessageEntry>> messages = Tests.observe(repository.getMessages("u2"));
        repository.insertMessageAndRoom(new MessageEntry("u2", "me", "hello", 1),
                new ChatRoomEntity(true, "hello", "Me", "u2", "U2", null, 1));
        repository.insertMessages(Arrays.asList(new MessageEntry("me", "u2", "hello", 2),
                new MessageEntry("u2", "me", "bye", 3)));
        Tests.until(() -> messages.get() != null && messages.get().size() == 3);
        List<MessageEntry> list = messages.get();
        assertNotEquals(0, list.get(0).idx);
        assertNotEquals(list.get(0).idx, list.get(1).idx);

        // Every message whose text equals the old text is rewritten, here rows 0 and 1, while the
        // bye row keeps its text.
        repository.updateMessageText("hello", "/Pictures/a.jpg");
        Tests.until(() -> messages.get().get(0).mT.equals("/Pictures/a.jpg"));
        assertEquals("/Pictures/a.jpg", messages.get().get(1).mT);
        assertEquals("bye", messages.get().get(2).mT);

        repository.deleteMessage(messages.get().get(2).idx);
        Tests.until(() -> messages.get().size() == 2);
    }

    /**
     * updateUserFields changes only age and status, so the dN saved as Me survives it, and
     * getUserStatus reads the new status back synchronously.
     */
    @Test
    public void profileAndSeenListAreKeptUntilReset() {
        AtomicReference<UserProfile> profile = Tests.observe(repository.observeUser("me"));
        AtomicReference<List<ChatRoomEntity>> rooms = Tests.observe(repository.getAllRooms());
        AtomicReference<List<MessageEntry>> messages = Tests.observe(repository.getMessages("u2"));
        repository.saveUser(new UserProfile("Me", "m@x.org", "Female", "NZ", null, "hey", "me", "30", null));
        repository.insertMessageAndRoom(new MessageEntry("u2", "me", "hello", 1),
                new ChatRoomEntity(true, "hello", "Me", "u2", "U2", null, 1));
        repository.addSeenUser("u9");
        repository.updateUserFields("me", "31", "busy");
        // Waiting for the message as well as the age ensures every write has landed before the
        // reset. The empty results seen afterwards therefore come from the reset.
        Tests.until(() -> profile.get() != null && "31".equals(profile.get().age) && messages.get().size() == 1);
        assertEquals("Me", profile.get().dN);
        assertEquals("busy", repository.getUserStatus("me"));
        assertEquals(Collections.singletonList("u9"), repository.getSeenIds());

        // resetState on a new UploadViewModel clears the seen ids, the profile, the rooms and the
        // messages, and all three observers must then show the cleared values.
        new UploadViewModel(app).resetState();
        Tests.until(() -> repository.getSeenIds().isEmpty());
        Tests.until(() -> profile.get() == null && rooms.get().isEmpty() && messages.get().isEmpty());
    }
}
