package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chatr.random.stranger.R;
import com.chatr.random.stranger.ui.activities.ChatScreenActivity;
import com.chatr.random.stranger.ui.activities.FullScreenImageActivity;
import com.chatr.random.stranger.ui.activities.MainActivity;
import com.chatr.random.stranger.ui.activities.SearchActivity;
import com.facebook.ads.NativeAdsManager;
import com.smaato.sdk.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Tests;
import app.chat.Repository;
import app.chat.UserPreferences;
import app.chat.adapter.ChatListAdapter;
import app.chat.model.ChatRoomEntity;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    Repository repository;
    MainActivity main;
    RecyclerView rooms;
    TextView instructions;

    @Before
    public void setUp() {
        Tests.reset();
        Application app = RuntimeEnvironment.getApplication();
        // An id is stored so that MainActivity keeps "me" and does not create a new user.
        new UserPreferences(app).setUserId("me");
        repository = new Repository(app);
        // Every test starts with one unread room, from Ann at time 1000.
        repository.insertRoom(new ChatRoomEntity(false, "hi", "Ann", "a", "Ann", null, 1000));
    }

    void start(int rows) {
        // MainActivity shows ChatFragment on its first creation.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rooms = main.findViewById(R.id.recyclerView);
        instructions = main.findViewById(R.id.instructions_tv);
        // Waits until the list has laid out the given number of rows.
        Tests.until(() -> rooms.getChildCount() == rows);
    }

    View row(int i, int id) {
        return rooms.getChildAt(i).findViewById(id);
    }

    String started() {
        // Each call consumes one started intent. With none left, getNextStartedActivity returns
        // null.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheLocalRoomsNewestFirstInPlaceOfTheInstructions() {
        repository.insertRoom(new ChatRoomEntity(true, "yo", "Me", "b", "Bob", null, 2000));
        start(2);
        assertEquals("Bob", ((TextView) row(0, R.id.name)).getText().toString());
        // The last message reads as the sender name, a hyphen, then the text.
        assertEquals("Ann-hi", ((TextView) row(1, R.id.last_message)).getText().toString());
        assertEquals(View.GONE, row(0, R.id.not_read_indicator).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.not_read_indicator).getVisibility());
        assertEquals(View.GONE, instructions.getVisibility());
        // A row that showed the unread room hides the mark for the read one.
        ChatListAdapter adapter = (ChatListAdapter) rooms.getAdapter();
        // One holder is bound first to the unread room, then to the read one, as it would be when
        // recycled.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(rooms, 0);
        adapter.bindViewHolder(recycled, 1);
        adapter.bindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.not_read_indicator).getVisibility());
    }

    @Test
    public void aReceivedRoomIsUnreadUntilItsChatOpensAndStaysReadWhenAnotherArrives() {
        start(1);
        // Cat (u4) writes from Cat's own device.
        repository.sendChatMessage("me_u4", "me", "u4", "hey from cat", "Me", null, null, "Cat");
        Tests.until(() -> rooms.getChildCount() == 2);
        assertEquals("Cat", ((TextView) row(0, R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row(0, R.id.not_read_indicator).getVisibility());

        rooms.getChildAt(0).performClick();
        // The chat is built from the intent the tap started; its onCreate marks the room read.
        Robolectric.buildActivity(ChatScreenActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Tests.until(() -> row(0, R.id.not_read_indicator).getVisibility() == View.GONE);

        // The newer room comes first and is unread, while Cat's room stays read.
        repository.sendChatMessage("me_u5", "me", "u5", "hi from dan", "Me", null, null, "Dan");
        Tests.until(() -> rooms.getChildCount() == 3);
        assertEquals("Dan", ((TextView) row(0, R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row(0, R.id.not_read_indicator).getVisibility());
        assertEquals("Cat", ((TextView) row(1, R.id.name)).getText().toString());
        assertEquals(View.GONE, row(1, R.id.not_read_indicator).getVisibility());
    }

    @Test
    public void aLongPressDeletesTheRoomAndTheInstructionsShow() {
        start(1);
        // A long press deletes the room. An empty list shows the instructions.
        rooms.getChildAt(0).performLongClick();
        Tests.until(() -> instructions.getVisibility() == View.VISIBLE);
        assertEquals(0, rooms.getAdapter().getItemCount());
    }

    @Test
    public void aTapOpensTheChatAndATapOnThePictureOpensThePicture() {
        start(1);
        rooms.getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatScreenActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ann", chat.getStringExtra("recieverUserName"));
        assertEquals("a", chat.getStringExtra("rId"));

        row(0, R.id.profile_image).performClick();
        Intent picture = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("a", picture.getStringExtra("rId"));
    }

    @Test
    public void loadedNativeAdsTakeOneSlotForEachSixChats() {
        start(1);
        // isLoaded always returns true, so the adapter places ad slots.
        NativeAdsManager loaded = new NativeAdsManager(main, "YOUR_PLACEMENT_ID", 5) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };
        List<ChatRoomEntity> chats = Collections.nCopies(7, new ChatRoomEntity(true, "hi", "Ann", "a", "Ann", null, 1));
        // Seven chats plus two ad slots make nine items.
        assertEquals(9, new ChatListAdapter(main, chats, loaded, main).getItemCount());
    }

    @Test
    public void aClosedOrFailedInterstitialOpensThePendingChatAndASpentOneIsNotShownAgain() {
        start(1);
        ChatListAdapter adapter = (ChatListAdapter) rooms.getAdapter();
        // The first open starts the chat at once, with no ad.
        rooms.getChildAt(0).performClick();
        assertEquals(ChatScreenActivity.class.getName(), started());
        // A failure from any ad network still starts the pending chat, and each call starts it
        // again.
        adapter.new IronSourceListener().onInterstitialAdShowFailed(null);
        assertEquals(ChatScreenActivity.class.getName(), started());
        adapter.new VungleAdCallback().onError("YOUR_VUNGLE_PLACEMENT_ID", null);
        assertEquals(ChatScreenActivity.class.getName(), started());

        int[] shown = {0};
        InterstitialAd smaato = new InterstitialAd() {
            @Override
            public void showAd(Activity activity) {
                shown[0]++;
            }

            @Override
            public void setBackgroundColor(int color) {
            }
        };
        // Once a Smaato ad has loaded, the second open shows it and does not start the chat yet.
        adapter.new SmaatoListener().onAdLoaded(smaato);
        // Ads are tried on every second open only.
        rooms.getChildAt(0).performClick();
        assertEquals(1, shown[0]);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Closing the ad starts the pending chat.
        adapter.new SmaatoListener().onAdClosed(smaato);
        assertEquals(ChatScreenActivity.class.getName(), started());
        // The third and fourth opens start the chat directly; the spent ad is not shown again, so
        // its count stays at one.
        rooms.getChildAt(0).performClick();
        rooms.getChildAt(0).performClick();
        assertEquals(ChatScreenActivity.class.getName(), started());
        assertEquals(ChatScreenActivity.class.getName(), started());
        assertEquals(1, shown[0]);
    }

    @Test
    public void theMenusAddUserOpensTheSearch() {
        start(1);
        // The addUser menu item opens the search.
        shadowOf(main).clickMenuItem(R.id.addUser);
        assertEquals(SearchActivity.class.getName(), started());
    }
}
