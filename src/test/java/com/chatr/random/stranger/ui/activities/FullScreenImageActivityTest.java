/*
 * Checks which model FullScreenImageActivity hands to Glide. With an imageUrl extra it is that URL
 * as given. With an rId extra it is the picture stored remotely under Users/<rId>, or
 * placeholder_person when that user is absent.
 */
package com.chatr.random.stranger.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;

import com.chatr.random.stranger.R;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.Tests;
import app.chat.model.UserAccount;

@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest {

    @Before
    public void setUp() {
        Tests.reset();
    }

    /** What Glide was last asked to load into the view: a URL or a drawable id. */
    static Object glideModel(ImageView view) {
        // Glide tags the view with its request under this id. The request's model field is read by
        // reflection, and null means nothing was requested.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request == null ? null : ReflectionHelpers.getField(request, "model");
    }

    /**
     * Starts the activity with a single string extra, either imageUrl or rId.
     */
    static FullScreenImageActivity open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class).putExtra(extra, value);
        return Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheGivenUrl() {
        assertEquals("file:///sdcard/Pictures/a.jpg", glideModel(open("imageUrl", "file:///sdcard/Pictures/a.jpg").imageView));
    }

    @Test
    public void showsThePictureOfTheUserAtRIdOrThePlaceholder() {
        FirebaseDatabase.getInstance().getReference().child("Users/u2")
                .setValue(new UserAccount("u2", null, "Ann", "file:///pictures/u2", null, false, null));
        FullScreenImageActivity withPicture = open("rId", "u2");
        // The picture is read from the remote user, so the test waits for the load.
        Tests.until(() -> "file:///pictures/u2".equals(glideModel(withPicture.imageView)));

        FullScreenImageActivity without = open("rId", "u3");
        // The model is a boxed drawable id, hence Integer.valueOf for the equals check.
        Tests.until(() -> Integer.valueOf(R.drawable.placeholder_person).equals(glideModel(without.imageView)));
    }
}
