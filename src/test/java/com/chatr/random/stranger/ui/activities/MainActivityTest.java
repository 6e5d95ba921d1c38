/*
 * Starts MainActivity with and without a stored user. It checks registration, fragment switching
 * through the three buttons, and the sender name carried by a first message. shown idles the main
 * looper before reading the container so that pending fragment transactions have committed.
 */
package com.chatr.random.stranger.ui.activities;

import static app.Tests.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chatr.random.stranger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Tests;
import app.chat.RealtimeManager;
import app.chat.UserPreferences;
import app.chat.model.ChatRoomEntity;
import app.ui.fragment.ChatFragment;
import app.ui.fragment.LatestUsersFragment;
import app.ui.fragment.SettingsFragment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Tests.reset();
    }

    static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startsWithTheChatsListAsANewRegisteredUserAndSwitchesFragments() {
        // Taken before start, so the recorded ls must be at least this value.
        long before = System.currentTimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof ChatFragment);
        assertNotNull(main.findViewById(R.id.instructions_tv));
        UserPreferences preferences = new UserPreferences(main);
        String id = preferences.getUserId();
        assertNotNull(id);
        // A new user's name is Stranger followed by the first four characters of the generated id.
        String name = "Stranger " + id.substring(0, 4);
        assertEquals(name, preferences.getUserName());
        // Registration writes uid and dN under Users/<id>, and ls is stored as a string of
        // milliseconds.
        assertEquals(id, remote("Users/" + id + "/uid").getValue());
        assertEquals(name, remote("Users/" + id + "/dN").getValue());
        assertTrue(Long.parseLong((String) remote("Users/" + id + "/ls").getValue()) >= before);
        // Starting MainActivity sets RealtimeManager.instance.
        assertNotNull(RealtimeManager.instance);

        main.latestUsersButton.performClick();
        assertTrue(shown(main) instanceof LatestUsersFragment);
        main.settingsButton.performClick();
        assertTrue(shown(main) instanceof SettingsFragment);
        main.chatsButton.performClick();
        assertTrue(shown(main) instanceof ChatFragment);
    }

    @Test
    public void aStoredUserKeepsIdAndNameAndGetsALastSeen() {
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        preferences.setUserId("me");
        preferences.setUserName("Me");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("me", preferences.getUserId());
        assertEquals("Me", preferences.getUserName());
        // A stored id means no registration: uid is not written remotely, only ls.
        assertFalse(remote("Users/me/uid").exists());
        assertTrue(remote("Users/me/ls").exists());
    }

    @Test
    public void aMessageSentAfterAFreshStartCarriesTheNewName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = new UserPreferences(main).getUserId();
        String name = "Stranger " + id.substring(0, 4);
        // The chat is opened while main is still alive, so main's chats list shows the room once
        // it is stored.
        ChatScreenActivity chat = ChatScreenActivityTest.open("u1", "Ann").get();
        chat.messageInput.setText("hello Ann");
        chat.sendButton.performClick();

        RecyclerView rooms = main.findViewById(R.id.recyclerView);
        Tests.until(() -> rooms.getChildCount() == 1);
        // The last message is shown prefixed with the sender name and a dash, for example Stranger
        // abcd-hello Ann.
        assertEquals(name + "-hello Ann", ((TextView) rooms.getChildAt(0).findViewById(R.id.last_message)).getText().toString());
        // The room written for u1 carries the new name both as rN and as lSB.
        ChatRoomEntity anns = remote("AllRecieversForASender/u1/" + id).getValue(ChatRoomEntity.class);
        assertEquals(Arrays.asList(name, name), Arrays.asList(anns.rN, anns.lSB));
    }
}
