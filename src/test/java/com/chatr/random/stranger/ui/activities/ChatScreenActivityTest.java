/*
 * Runs ChatScreenActivity for the user me against the local Repository and the remote Chats tree.
 * The tests cover reaching a chat from the chats list, sending, messages that wait remotely,
 * deleting by long press, row recycling and image taps. open builds the screen from an intent
 * carrying rId and recieverUserName, and text reads a row's message_tv. Tests seed data through
 * the repository before opening the screen, then wait on the RecyclerView's children because the
 * list fills asynchronously.
 */
package com.chatr.random.stranger.ui.activities;

import static app.Tests.remote;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chatr.random.stranger.R;
import com.google.firebase.database.DataSnapshot;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.Tests;
import app.chat.Repository;
import app.chat.UserPreferences;
import app.chat.adapter.MessageAdapter;
import app.chat.model.ChatRoomEntity;
import app.chat.model.MessageEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenActivityTest {
    Application app;
    Repository repository;

    @Before
    public void setUp() {
        Tests.reset();
        app = RuntimeEnvironment.getApplication();
        new UserPreferences(app).setUserId("me");
        repository = new Repository(app);
    }

    /**
     * setup runs create, start and resume. Callers that must later close the screen keep the
     * returned controller.
     */
    static ActivityController<ChatScreenActivity> open(String rId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatScreenActivity.class)
                .putExtra("rId", rId).putExtra("recieverUserName", name);
        return Robolectric.buildActivity(ChatScreenActivity.class, intent).setup();
    }

    /**
     * Reads a laid-out child, so row must be below getChildCount.
     */
    static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.message_tv)).getText().toString();
    }

    @Test
    public void aChatsListRowOpensItsConversation() {
        // The room and its message are stored before MainActivity starts, so the chats list shows
        // a single row for u2.
        repository.insertRoom(new ChatRoomEntity(true, "hi", "Ann", "u2", "Ann", null, 1));
        repository.insertMessages(Arrays.asList(new MessageEntry("me", "u2", "hi", 1)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rooms = main.findViewById(R.id.recyclerView);
        Tests.until(() -> rooms.getChildCount() == 1);
        rooms.getChildAt(0).performClick();

        // The chat is started from the intent the row click produced, so its extras come from the
        // stored room.
        ChatScreenActivity chat = Robolectric.buildActivity(ChatScreenActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Ann", chat.getTitle().toString());
        Tests.until(() -> chat.recyclerView.getChildCount() == 1);
        assertEquals("hi", text(chat.recyclerView, 0));
    }

    @Test
    public void sendReachesTheListTheLocalRoomsAndTheReceiversInboxAndAnEmptySendNothing() {
        ChatScreenActivity chat = open("u2", "Ann").get();
        // This first click, with an empty input, must send nothing; the remote inbox later holds
        // exactly one message.
        chat.sendButton.performClick();
        chat.messageInput.setText("hello");
        chat.sendButton.performClick();
        // The input is cleared as soon as the send is handled.
        assertEquals("", chat.messageInput.getText().toString());

        // The rooms are observed only after the send, and the wait below covers the time the room
        // takes to appear.
        AtomicReference<List<ChatRoomEntity>> rooms = Tests.observe(repository.getAllRooms());
        Tests.until(() -> chat.recyclerView.getChildCount() == 1 && rooms.get() != null && rooms.get().size() == 1);
        assertEquals("hello", text(chat.recyclerView, 0));
        assertEquals("u2", rooms.get().get(0).rId);
        assertEquals("hello", rooms.get().get(0).lM);
        List<MessageEntry> inbox = new ArrayList<>();
        // A sent message lands in the receiver's inbox under Chats/u2, keyed by the chat id me_u2,
        // with mT holding the text and sID the sender.
        for (DataSnapshot waiting : remote("Chats/u2/me_u2").getChildren()) {
            inbox.add(waiting.getValue(MessageEntry.class));
        }
        assertEquals(1, inbox.size());
        MessageEntry message = inbox.get(0);
        assertEquals("hello", message.mT);
        assertEquals("me", message.sID);
    }

    @Test
    public void aWaitingMessageAppearsOnceAndLaterOnesWaitForTheNextOpening() {
        // u2 writes to me, as u2's own chat screen would.
        repository.sendChatMessage("me_u2", "me", "u2", "hi", "Me", null, null, "Ann");
        // Opening shows the waiting hi and removes Chats/me/me_u2, so the message is shown only
        // once.
        ActivityController<ChatScreenActivity> first = open("u2", "Ann");
        Tests.until(() -> first.get().recyclerView.getChildCount() == 1);
        assertFalse(remote("Chats/me/me_u2").exists());
        // Once the screen is destroyed, a later message stays waiting remotely until the next
        // opening.
        first.pause().stop().destroy();

        repository.sendChatMessage("me_u2", "me", "u2", "again", "Me", null, null, "Ann");
        // The wait confirms that no destroyed screen has consumed the new message.
        Tests.until(() -> remote("Chats/me/me_u2").exists());
        ChatScreenActivity second = open("u2", "Ann").get();
        // The second opening shows hi from local storage and again from the remote node, in that
        // order, and then removes the node.
        Tests.until(() -> second.recyclerView.getChildCount() == 2);
        assertEquals("hi", text(second.recyclerView, 0));
        assertEquals("again", text(second.recyclerView, 1));
        assertFalse(remote("Chats/me/me_u2").exists());
    }

    @Test
    public void aLongPressDeletesThatMessageAtOnce() {
        repository.insertMessages(Arrays.asList(new MessageEntry("u2", "me", "a", 1),
                new MessageEntry("u2", "me", "b", 2), new MessageEntry("u2", "me", "c", 3)));
        ChatScreenActivity chat = open("u2", "Ann").get();
        Tests.until(() -> chat.recyclerView.getChildCount() == 3);
        RecyclerView.Adapter<?> shown = chat.recyclerView.getAdapter();
        // The long press on the middle row removes it from the current adapter at once, before the
        // list is rebuilt.
        chat.recyclerView.getChildAt(1).performLongClick();
        assertEquals(2, shown.getItemCount());
        // A new adapter later replaces the shown one, holding a and c in order.
        Tests.until(() -> chat.recyclerView.getAdapter() != shown && chat.recyclerView.getChildCount() == 2);
        assertEquals("a", text(chat.recyclerView, 0));
        assertEquals("c", text(chat.recyclerView, 1));
    }

    @Test
    public void aRecycledRowTakesTheSideColoursAndViewsOfItsNewMessage() {
        // Row 1 holds a path under the public Pictures directory and is shown as an image, while
        // row 0 holds plain text.
        String picture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/p.jpg";
        repository.insertMessages(Arrays.asList(new MessageEntry("u2", "me", "mine", 1),
                new MessageEntry("me", "u2", picture, 2)));
        ChatScreenActivity chat = open("u2", "Ann").get();
        Tests.until(() -> chat.recyclerView.getChildCount() == 2);
        MessageAdapter adapter = (MessageAdapter) chat.recyclerView.getAdapter();
        // Binding one holder to both rows in turn checks that alignment, visibility and colour are
        // reset from the previous message.
        MessageAdapter.MessageViewHolder row = adapter.createViewHolder(chat.recyclerView, 0);
        View card = row.itemView.findViewById(R.id.full_card);
        TextView message = row.itemView.findViewById(R.id.message_tv);

        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // After binding row 1, the card carries no ALIGN_PARENT_RIGHT rule, the image view is
        // shown and the text view is hidden.
        assertEquals(0, ((RelativeLayout.LayoutParams) card.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.image_iv).getVisibility());
        assertEquals(View.GONE, message.getVisibility());

        // Binding row 0 again must show the text view and give it my_message_color.
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getColor(R.color.my_message_color), message.getCurrentTextColor());
    }

    @Test
    public void aStoredImageOffersPreviewAndDownloadAndALocalImageOpensAtOnce() {
        // Row 1 holds a remote storage URL, and row 0 a path in the app's files directory.
        String stored = "https://firebasestorage.googleapis.com/b/pic.jpg";
        String local = "/data/data/com.chatr.random.stranger/files/pic.jpg";
        repository.insertMessages(Arrays.asList(new MessageEntry("u2", "me", local, 1),
                new MessageEntry("me", "u2", stored, 2)));
        ChatScreenActivity chat = open("u2", "Ann").get();
        Tests.until(() -> chat.recyclerView.getChildCount() == 2);

        // Tapping the stored image offers two items, and item 0 previews it full screen with
        // imageUrl set to the URL.
        chat.recyclerView.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Preview Image", "Download image to Device"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(0);
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(stored, preview.getStringExtra("imageUrl"));

        // Download asks for the storage permissions first. Robolectric installs no content
        // providers, so the test does it for TedPermission, as the platform would.
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.chatr.random.stranger.tedpermissionprovider");
        chat.recyclerView.getChildAt(1).performClick();
        // The permission screen is started through the application context, so its intent is read
        // from the application's shadow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());

        // A local image skips the dialog and opens FullScreenImageActivity directly with its own
        // path.
        chat.recyclerView.getChildAt(0).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(local, open.getStringExtra("imageUrl"));
    }
}
