/*
 * Lists recently seen users held by the activity-scoped SearchViewModel. When the view is created
 * it reuses any list already stored in latestUsers, so coming back to this screen shows the last
 * result without a new load. The button opens a three-choice dialog. On Ok it logs an analytics
 * event, asks the view model to load users for a filter code and subscribes to latestUsersData.
 * Each delivered list is sorted by last seen, stored back into latestUsers and shown through a new
 * adapter.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chatr.random.stranger.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.chat.model.UserSummary;
import app.viewmodel.SearchViewModel;
import app.chat.UserPreferences;
import app.chat.adapter.UserListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LatestUsersFragment extends Fragment {

    public View rootView;
    public SearchViewModel viewModel;
    public RecyclerView recyclerView;
    public CardView button;

    public FirebaseAnalytics mFirebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_latest_user, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        button = rootView.findViewById(R.id.btn);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);


        // Shows a stored result at once if there is one; otherwise the list has no adapter until a
        // load delivers data.
        if (viewModel.latestUsers != null) {

            recyclerView.setAdapter(new UserListAdapter(getActivity(), viewModel.latestUsers));

        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isRemoveAllImages is set, the button does nothing and no dialog opens.
                if (new UserPreferences(getContext()).isRemoveAllImages()) return;

                CharSequence[] items = new CharSequence[]{"Male + Unspecified", "Female + Unspecified", "All users"};
                // Kept in a one-element array so the choice lambda can write the selection and the
                // Ok handler can read it; it starts at 0 to match the preselected first item.
                final int[] checkedItem = {0};

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("Show me all ... ?")
                        .setPositiveButton("Ok", (dialog, which) -> {
                            Bundle params = new Bundle();
                            params.putString("LatestUserBtn", "1");
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                            mFirebaseAnalytics.logEvent("LatestUserBtnPressCount", params);

                            Toast.makeText(getContext(), "Showing Users Online within past 1 hour (Latest First)", Toast.LENGTH_LONG).show();

                            // The selected index picks the code passed to loadLatestUsers: 0 gives
                            // F, 1 gives M and 2 gives K, and each case then starts observing.
                            switch (checkedItem[0]) {
                                case 0:
                                    viewModel.loadLatestUsers("F");
                                    // Called on every Ok press, so each press adds one more
                                    // observer to latestUsersData.
                                    observeLatestUsers();
                                    break;
                                case 1:
                                    viewModel.loadLatestUsers("M");
                                    observeLatestUsers();
                                    break;
                                case 2:
                                    viewModel.loadLatestUsers("K");
                                    observeLatestUsers();
                                    break;
                            }
                        }).setNeutralButton("Cancel", null)
                        .setSingleChoiceItems(items, 0, (dialog, which) -> checkedItem[0] = which);
                builder.show();
            }
        });
        return rootView;
    }

    public void observeLatestUsers() {
        // Tied to the view's lifecycle, so updates stop once this fragment's view is destroyed.
        viewModel.latestUsersData.observe(getViewLifecycleOwner(), new Observer<List<UserSummary>>() {
            @Override
            public void onChanged(List<UserSummary> list) {
                // Sorts the delivered list in place, so latestUsers and the adapter end up holding
                // the same ordered list object.
                Collections.sort(list, new Comparator<UserSummary>() {
                    // Most recent last-seen first; a missing value is stored back as "0"
                    @Override
                    public int compare(UserSummary o1, UserSummary o2) {
                        String lastSeen1 = o1.ls;
                        if (lastSeen1 == null || lastSeen1.isEmpty()) o1.ls = "0";
                        String lastSeen2 = o2.ls;
                        if (lastSeen2 == null || lastSeen2.isEmpty()) o2.ls = "0";
                        // Compares strings, not numbers, so order by time holds only for values of
                        // equal length: "9" sorts ahead of "10" because '9' is greater than '1'.
                        return o2.ls.compareTo(o1.ls);
                    }
                });
                // Stored in the view model so a recreated view can show it at once through the
                // check in onCreateView.
                viewModel.latestUsers = list;
                // Each delivery gets a new adapter built from the sorted list.
                recyclerView.setAdapter(new UserListAdapter(getActivity(), list));
            }
        });
    }
}
