/*
 * Shows the user's chat list in a RecyclerView, plus a scrollable instructions text that is
 * visible only while that list is empty. onAttach keeps the context, and onCreateView inflates the
 * layout, finds and configures the views, then observes the records of the activity-scoped
 * RecordViewModel. Each change builds a new ChatListAdapter from the latest list and the shared
 * ads manager. The options menu adds an action that opens SearchActivity.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chatr.random.stranger.R;
import com.chatr.random.stranger.ui.activities.SearchActivity;
import com.facebook.ads.NativeAdsManager;

import app.chat.UserPreferences;
import app.viewmodel.RecordViewModel;
import app.chat.model.ChatRoomEntity;
import app.chat.adapter.ChatListAdapter;

import java.util.List;

public class ChatFragment extends Fragment {
    /**
     * Set in onAttach and passed to every ChatListAdapter that the observer builds.
     */
    public Context context;

    @Override
    public void onResume() {
        super.onResume();
    }

    public View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_action_bar, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching it to the container; bindViews and setupRecyclerView read
        // from rootView, so it must be set first.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // Without this the fragment's onCreateOptionsMenu is not called and the addUser action
        // never appears.
        setHasOptionsMenu(true);
        bindViews();
        setupRecyclerView();

        // Scoped to the activity, so fragments of the same activity share this view model instance
        // and its records.
        viewModel = new ViewModelProvider(requireActivity()).get(RecordViewModel.class);
        UserPreferences userPreferences = new UserPreferences(getContext());
        userPreferences.initialize();
        userPreferences.refresh();
        viewModel.context = getContext();


        instructionsText.setText(Html.fromHtml("<b>Important Instructions for this App :</b> <br><br> <i>How to find strangers here?</i>" +
                "<br><br>1. Click on bottom 2nd option (Latest Users) to generate Latest users." +
                "<b>Ordered by LAST SEEN</b>😍" +
                "<br>" +
                "<b><br><i>Update your settings from bottom 3rd option. </i><br><br>" +
                "<i>All your chats will be displayed on this screen.</i>" +
                "<b><br><br>Happy Chatting</b>"));
        // Lets the instructions scroll inside the TextView when the text is taller than the view.
        instructionsText.setMovementMethod(new ScrollingMovementMethod());

        // Created once per view and shared by every adapter the observer builds; 5 is the number
        // of ads the manager requests.
        adsManager = new NativeAdsManager(getActivity(), "YOUR_PLACEMENT_ID", 5);
        viewModel.loading = false;
        // Observed with the view's lifecycle owner, so the observer stops when the view is
        // destroyed even though the view model lives on.
        viewModel.getRecords().observe(getViewLifecycleOwner(), new Observer<List<ChatRoomEntity>>() {
            @Override
            public void onChanged(List<ChatRoomEntity> chatRoomEntities) {
                // A new adapter is built on every change rather than updating the old one, so the
                // whole list is rebound each time.
                recyclerView.setAdapter(new ChatListAdapter(context, chatRoomEntities, adsManager, getActivity()));

                //. instruction if empty
                if (chatRoomEntities.size() > 0) {
                    instructionsText.setVisibility(View.GONE);
                } else {
                    instructionsText.setVisibility(View.VISIBLE);
                }
            }
        });

        return rootView;
    }

    public NativeAdsManager adsManager;

    public final void bindViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        instructionsText = rootView.findViewById(R.id.instructions_tv);
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView that item changes do not change its own size, and up to 20
        // off-screen item views are kept for reuse without rebinding.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    public RecordViewModel viewModel;
    public RecyclerView recyclerView;
    public TextView instructionsText;

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {//. ACTION BAR CLICK EVENT

        // Only addUser starts SearchActivity; every item, this one included, still goes on to the
        // superclass handler.
        if (item.getItemId() == R.id.addUser) {
            Intent i = new Intent(getContext(), SearchActivity.class);
            startActivity(i);

        }
        return super.onOptionsItemSelected(item);
    }


}
