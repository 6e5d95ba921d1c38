package com.chatr.random.stranger.ui.activities;

import static app.Tests.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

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
import app.ui.fragment.ChatFragment;
import app.ui.fragment.LatestUsersFragment;
import app.ui.fragment.SettingsFragment;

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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof ChatFragment);
        assertNotNull(main.findViewById(R.id.instructions_tv));
        String id = new UserPreferences(main).getUserId();
        assertNotNull(id);
        assertEquals(id, remote("Users/" + id + "/uid").getValue());
        assertNotNull(RealtimeManager.instance);

        main.latestUsersButton.performClick();
        assertTrue(shown(main) instanceof LatestUsersFragment);
        main.settingsButton.performClick();
        assertTrue(shown(main) instanceof SettingsFragment);
        main.chatsButton.performClick();
        assertTrue(shown(main) instanceof ChatFragment);
    }

    @Test
    public void aStoredUserIdIsKept() {
        new UserPreferences(RuntimeEnvironment.getApplication()).setUserId("me");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("me", new UserPreferences(main).getUserId());
        assertFalse(remote("Users/me").exists());
    }
}
