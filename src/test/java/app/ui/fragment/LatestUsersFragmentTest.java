/*
 * Drives the latest-users screen inside MainActivity against remote Users entries, each with a
 * gender and a last-seen string. It checks which names the list shows for each choice of the
 * picker dialog, in what order, and where a tap leads. setUp writes the users before the activity
 * starts, opens the screen with latestUsersButton and waits for its btn view. choose opens the
 * dialog, clicks an item, confirms with the positive button and waits for the expected names.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chatr.random.stranger.R;
import com.chatr.random.stranger.ui.activities.ChatScreenActivity;
import com.chatr.random.stranger.ui.activities.MainActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.Tests;
import app.chat.adapter.UserListAdapter;
import app.chat.UserPreferences;
import app.chat.model.UserSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall screen lets the RecyclerView lay out all four rows, since names reads only laid-out
 * children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LatestUsersFragmentTest {
    UserPreferences preferences;
    MainActivity main;
    RecyclerView users;

    @Before
    public void setUp() {
        Tests.reset();
        Application app = RuntimeEnvironment.getApplication();
        preferences = new UserPreferences(app);
        preferences.setUserId("me");
        DatabaseReference remoteUsers = FirebaseDatabase.getInstance().getReference().child("Users");
        remoteUsers.child("u1").setValue(new UserSummary("u1", "Ann", "hey", null, "Female", "1700000000100"));
        remoteUsers.child("u2").setValue(new UserSummary("u2", "Bob", "yo", null, "Male", "1700000000300"));
        remoteUsers.child("u3").setValue(new UserSummary("u3", "Cy", "hi", null, null, "1700000000200"));
        // No last seen until MainActivity starts and records it.
        remoteUsers.child("me").setValue(new UserSummary("me", "Me", "here", null, null, null));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.latestUsersButton.performClick();
        Tests.until(() -> main.findViewById(R.id.btn) != null);
        users = main.findViewById(R.id.recyclerView);
    }

    /**
     * Reads the shown names in child order, which matches the list order only while every row fits
     * on screen.
     */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < users.getChildCount(); i++) {
            names.add(((TextView) users.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    void choose(int choice, String... expected) {
        main.findViewById(R.id.btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tests.until(() -> names().equals(Arrays.asList(expected)));
    }

    /**
     * With removeAllImages not set to false, pressing the button shows no dialog at all.
     */
    @Test
    public void thePickerStaysShutWhileAllImagesAreRemoved() {
        main.findViewById(R.id.btn).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachChoiceListsItsUsersByLastSeenAndATapOpensTheChat() {
        preferences.setRemoveAllImages(false);
        // Me leads each list because MainActivity records a last seen at start that is later than
        // all three fixed values, and Bob at ...300 comes before Cy at ...200. Choice 0 drops Ann,
        // the Female user, and choice 1 drops Bob, the Male one. Choice 2 keeps everyone, and Cy,
        // who has no gender, appears in every list.
        choose(0, "Me", "Bob", "Cy");
        choose(1, "Me", "Cy", "Ann");
        choose(2, "Me", "Bob", "Cy", "Ann");
        // A card that showed a user without a gender shows the next one's.
        UserListAdapter adapter = (UserListAdapter) users.getAdapter();
        // In the last list, position 0 is Me, written with no gender, and position 1 is Bob. The
        // same holder is therefore rebound from a user without a gender to one with a gender.
        UserListAdapter.UserViewHolder card = adapter.createViewHolder(users, 0);
        adapter.bindViewHolder(card, 0);
        adapter.bindViewHolder(card, 1);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.time).getVisibility());

        // Child 3 is Ann, last in choice 2, so the started chat gets u1 as rId and Ann as
        // recieverUserName.
        users.getChildAt(3).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatScreenActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", chat.getStringExtra("rId"));
        assertEquals("Ann", chat.getStringExtra("recieverUserName"));
    }
}
