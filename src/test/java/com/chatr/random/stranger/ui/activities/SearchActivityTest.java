/*
 * Searches the remote Users in SearchActivity by name. It checks the matching rows, their
 * placeholder pictures, the chat a tap opens, and the empty result for a name nobody has.
 */
package com.chatr.random.stranger.ui.activities;

import static com.chatr.random.stranger.ui.activities.FullScreenImageActivityTest.glideModel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chatr.random.stranger.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Tests;
import app.chat.model.UserAccount;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        Tests.reset();
    }

    /**
     * Checks a row's name and that Glide was asked for the given placeholder drawable, since none
     * of these users has a picture.
     */
    static void assertRow(View row, String name, int placeholder) {
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(placeholder, glideModel((ImageView) row.findViewById(R.id.profile_image)));
    }

    @Test
    public void aSearchListsTheMatchingUsersAndATapOpensTheChat() {
        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("Users");
        // Anna is Female, Andy has no gender and Bob is Male. Bob's name does not contain An, so
        // only two rows match.
        users.child("u1").setValue(new UserAccount("u1", null, "Anna", null, "hey", false, null, null, "Female"));
        users.child("u2").setValue(new UserAccount("u2", null, "Andy", null, null, false, null));
        users.child("u3").setValue(new UserAccount("u3", null, "Bob", null, null, false, null, null, "Male"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        search.searchInput.setText("An");
        search.searchButton.performClick();
        Tests.until(() -> search.recyclerView.getChildCount() == 2);
        // A Female user without a picture gets placeholder_woman, and a user without a gender gets
        // placeholder_person.
        assertRow(search.recyclerView.getChildAt(0), "Anna", R.drawable.placeholder_woman);
        assertRow(search.recyclerView.getChildAt(1), "Andy", R.drawable.placeholder_person);
        // Tapping Andy opens the chat with u2 as rId and Andy as recieverUserName.
        search.recyclerView.getChildAt(1).performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatScreenActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("rId"));
        assertEquals("Andy", chat.getStringExtra("recieverUserName"));

        search.searchInput.setText("Zed");
        search.searchButton.performClick();
        // With no match, the adapter holds no items.
        Tests.until(() -> search.recyclerView.getAdapter().getItemCount() == 0);
    }
}
