/*
 * Shows one image full screen: the URL in the extra imageUrl is loaded directly; otherwise the
 * view model loads the profile of the user in the extra rId, its ppu is displayed, and a
 * placeholder is shown when there is no picture.
 */
package com.chatr.random.stranger.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.chatr.random.stranger.R;

import app.viewmodel.MainViewModel;

/**
 * Shows the picture at the extra imageUrl or, given the extra rId instead, that user's picture.
 */
public class FullScreenImageActivity extends FragmentActivity {
    public ImageView imageView;
    public MainViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        imageView = findViewById(R.id.image_iv);

        String imageUrl = getIntent().getStringExtra("imageUrl");
        // When imageUrl is present it wins over rId and no view model is created.
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(imageView);
            return;
        }
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.loadProfile(getIntent().getStringExtra("rId"));
        viewModel.profiledata.observe(this, preview -> {
            // A null profile, a null ppu or an empty ppu shows the placeholder; the observer runs
            // again on each profile update.
            if (preview != null && preview.ppu != null && !preview.ppu.isEmpty()) {
                Glide.with(this).load(preview.ppu).into(imageView);
            } else {
                Glide.with(this).load(R.drawable.placeholder_person).into(imageView);
            }
        });
    }
}
