/*
 * Checks the settings screen of MainActivity against a local profile saved in setUp and a
 * ModerationServer whose url is stored as the node base URL. Each test opens the fragment through
 * settingsButton and either edits it or picks a photo. It then waits on the observed local
 * profile, the remote Users/me node read through Tests.remote, or the maps the server received.
 * tearDown stops the server after every test.
 */
package app.ui.fragment;

import static app.Tests.remote;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.chatr.random.stranger.R;
import com.chatr.random.stranger.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.Tests;
import app.chat.Repository;
import app.chat.UserPreferences;
import app.chat.model.UserAccount;
import app.chat.model.UserProfile;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import moderation.ModerationServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    Application app;
    ModerationServer server;
    MainActivity main;
    /**
     * Latest value of the local profile for me, observed from setUp onward.
     */
    AtomicReference<UserProfile> local;

    @Before
    public void setUp() throws Exception {
        Tests.reset();
        app = RuntimeEnvironment.getApplication();
        server = new ModerationServer();
        new UserPreferences(app).setUserId("me");
        // Uploads go through this server, and its maps are checked in the image test.
        new UserPreferences(app).setNodeBaseUrl(server.url);
        Repository repository = new Repository(app);
        repository.saveUser(new UserProfile("Me", "me@x", "Male", "NL", "file:///p", "old", "me", "30", "file:///s"));
        local = Tests.observe(repository.observeUser("me"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    SettingsFragment openSettings() {
        main.settingsButton.performClick();
        // Idling the main looper commits the fragment transaction, so the container holds
        // SettingsFragment by the time it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void saveWritesTheLocalProfileAndTheRemoteUser() {
        SettingsFragment settings = openSettings();
        // The inputs are filled from the stored profile asynchronously, so the test waits for the
        // old status before editing.
        Tests.until(() -> settings.statusInput.getText().toString().equals("old"));
        assertEquals("30", settings.ageInput.getText().toString());
        settings.statusInput.setText("new");
        settings.ageInput.setText("31");
        settings.saveButton.performClick();

        Tests.until(() -> local.get().st.equals("new"));
        assertEquals("31", local.get().age);
        // Fields the form does not edit, such as eml and ppu, keep their saved values locally.
        assertEquals("me@x", local.get().eml);
        assertEquals("file:///p", local.get().ppu);
        UserAccount user = remote("Users/me").getValue(UserAccount.class);
        // NL and Male are the saved values, carried unchanged into the remote write next to the
        // edited status and age.
        assertArrayEquals(new String[]{"new", "31", "NL", "Male"}, new String[]{user.st, user.age, user.nat, user.gen});
        // Only the four editable fields are written remotely.
        assertNull(user.dN);
    }

    @Test
    public void turningRemoveAllImagesOffLetsTheLatestUsersPickerOpen() {
        SettingsFragment settings = openSettings();
        // The switch starts checked, and one click turns it off, which is enough for the
        // latest-users button to open its dialog.
        assertTrue(settings.removeImagesSwitch.isChecked());
        settings.removeImagesSwitch.performClick();
        main.latestUsersButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((LatestUsersFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).button.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aPickedImageIsStoredLocallyThenUploadedThroughModeration() throws Exception {
        SettingsFragment settings = openSettings();
        settings.changePhotoButton.performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picked file holds three bytes, which are later compared with both uploaded copies.
        File image = File.createTempFile("picked", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Uri uri = Uri.fromFile(image);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        // Locally, both ppu and sppu become the picked URI itself.
        Tests.until(() -> uri.toString().equals(local.get().ppu) && uri.toString().equals(local.get().sppu));
        // The upload is over once the server has received a request and the progress bar is gone.
        Tests.until(() -> !server.maps.isEmpty() && settings.progressBar.getVisibility() == View.GONE);
        UserAccount user = remote("Users/me").getValue(UserAccount.class);
        // Remotely, ppu points to a different location, a file URI in this setup, that holds the
        // same bytes. The server received that same ppu together with the uid me.
        assertNotEquals(uri.toString(), user.ppu);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(URI.create(user.ppu))));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(URI.create(user.sppu))));
        assertEquals(user.ppu, server.maps.get(0).get("ppu"));
        assertEquals("me", server.maps.get(0).get("uid"));
    }
}
