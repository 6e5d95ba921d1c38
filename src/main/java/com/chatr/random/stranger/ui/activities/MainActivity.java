package com.chatr.random.stranger.ui.activities;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chatr.random.stranger.R;

import app.chat.RealtimeManager;
import app.chat.UserPreferences;
import app.ui.fragment.ChatFragment;
import app.ui.fragment.LatestUsersFragment;
import app.ui.fragment.SettingsFragment;
import app.viewmodel.MainViewModel;

import java.util.UUID;

/**
 * The start: one fragment container and three bottom buttons (Chats, Latest Users, Settings).
 * Sign-in is not part of these sources, so a user without an id gets a new random one, as an
 * anonymous sign-in would give, and the display name "Stranger " with its first four characters,
 * registered with no e-mail. Each start records the user's last seen.
 */
public class MainActivity extends FragmentActivity {
    public Button chatsButton;
    public Button latestUsersButton;
    public Button settingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        UserPreferences userPreferences = new UserPreferences(this);
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Only on the first start, or whenever no id is stored.
        if (userPreferences.getUserId() == null) {
            String userId = UUID.randomUUID().toString();
            userPreferences.setUserId(userId);
            // The name takes the first four characters of the id: the id "3f2a9c1e-…" gives
            // "Stranger 3f2a".
            userPreferences.setUserName("Stranger " + userId.substring(0, 4));
            // Registered with a null e-mail.
            viewModel.saveCredentials(userId, null);
        }
        // Runs on every start, new user or not.
        viewModel.setLastSeen(userPreferences.getUserId());
        // The id is stored first: RealtimeManager exits the process when there is none.
        RealtimeManager.getInstance(this, getApplication());

        chatsButton = findViewById(R.id.chats_btn);
        latestUsersButton = findViewById(R.id.latest_users_btn);
        settingsButton = findViewById(R.id.settings_btn);
        chatsButton.setOnClickListener(v -> show(new ChatFragment()));
        latestUsersButton.setOnClickListener(v -> show(new LatestUsersFragment()));
        settingsButton.setOnClickListener(v -> show(new SettingsFragment()));

        // After a recreation the fragment manager restores the fragment that was showing.
        if (savedInstanceState == null) {
            show(new ChatFragment());
        }
    }

    /**
     * Replace keeps one fragment in the container. Nothing goes on the back stack, so Back leaves
     * the activity instead of returning to the previous tab.
     */
    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
