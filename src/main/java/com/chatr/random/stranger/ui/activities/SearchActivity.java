/*
 * Searches users by name: each tap on the button runs a new filter with the typed text, and each
 * result list replaces the adapter of the list view.
 */
package com.chatr.random.stranger.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chatr.random.stranger.R;

import app.chat.adapter.UserRecordAdapter;
import app.viewmodel.FilterViewModel;

/**
 * Finds users by the start of their name; a tap on a result opens the chat with that user.
 */
public class SearchActivity extends FragmentActivity {
    public FilterViewModel viewModel;
    public EditText searchInput;
    public Button searchButton;
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        viewModel = new ViewModelProvider(this).get(FilterViewModel.class);
        searchInput = findViewById(R.id.search_et);
        searchButton = findViewById(R.id.search_btn);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The search text is read at tap time and passed exactly as typed.
        searchButton.setOnClickListener(v -> {
            // filter replaces records: the previous search's results must stop coming in.
            if (viewModel.records != null) viewModel.records.removeObservers(this);
            viewModel.filter(searchInput.getText().toString());
            // Each new result list gets a fresh adapter.
            viewModel.records.observe(this, records ->
                    recyclerView.setAdapter(new UserRecordAdapter(this, records)));
        });
    }
}
