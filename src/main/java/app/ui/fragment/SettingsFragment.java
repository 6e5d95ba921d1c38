/*
 * Edits the local user's profile settings. The profile from the view model fills the four text
 * fields, and Save writes them back with the other fields copied unchanged from the last profile
 * seen. The switch saves its preference at each change, and the photo button opens a picker whose
 * result is handed to the view model's upload together with the progress bar.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.chatr.random.stranger.R;

import app.chat.UserPreferences;
import app.chat.model.UserAccount;
import app.chat.model.UserProfile;
import app.viewmodel.UploadViewModel;

/**
 * The third bottom option: the user's status, age, nationality and gender, the remove-all-images
 * setting and the profile photo.
 */
public class SettingsFragment extends Fragment {
    /**
     * Request code used for the image picker and checked in onActivityResult.
     */
    public static final int PICK_IMAGE = 1;

    public View rootView;
    public UploadViewModel viewModel;
    public UserPreferences userPreferences;
    public String uid;
    // The local profile as last observed; empty until one is stored.
    public UserProfile profile = new UserProfile();
    public EditText statusInput;
    public EditText ageInput;
    public EditText nationalityInput;
    public EditText genderInput;
    public Button saveButton;
    public Switch removeImagesSwitch;
    public Button changePhotoButton;
    public ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Scoped to the activity, so the fragment shares this view model with anything else the
        // activity gets from it.
        viewModel = new ViewModelProvider(requireActivity()).get(UploadViewModel.class);
        userPreferences = new UserPreferences(getContext());
        uid = userPreferences.getUserId();

        statusInput = rootView.findViewById(R.id.status_et);
        ageInput = rootView.findViewById(R.id.age_et);
        nationalityInput = rootView.findViewById(R.id.nationality_et);
        genderInput = rootView.findViewById(R.id.gender_et);
        saveButton = rootView.findViewById(R.id.save_btn);
        removeImagesSwitch = rootView.findViewById(R.id.remove_images_switch);
        changePhotoButton = rootView.findViewById(R.id.change_photo_btn);
        progressBar = rootView.findViewById(R.id.progress_bar);

        // Tied to the view's lifecycle, so updates stop when the view is destroyed; a null profile
        // leaves the fields as they are.
        viewModel.getProfile(uid).observe(getViewLifecycleOwner(), userProfile -> {
            if (userProfile == null) return;
            // Kept so Save can copy eml, dN, ppu and sppu from it.
            profile = userProfile;
            statusInput.setText(userProfile.st);
            ageInput.setText(userProfile.age);
            nationalityInput.setText(userProfile.nat);
            genderInput.setText(userProfile.gen);
        });

        // The four field values are read at click time. eml, dN, ppu and sppu come from profile,
        // so a Save before any profile arrives sends the values of an empty UserProfile.
        saveButton.setOnClickListener(v -> viewModel.saveAccount(uid, new UserAccount(uid, profile.eml, profile.dN,
                profile.ppu, profile.sppu, statusInput.getText().toString(), false, ageInput.getText().toString(),
                nationalityInput.getText().toString(), genderInput.getText().toString())));

        // Checked before the listener is attached, so setting the stored value does not write it
        // back.
        removeImagesSwitch.setChecked(userPreferences.isRemoveAllImages());
        removeImagesSwitch.setOnCheckedChangeListener((button, checked) -> userPreferences.setRemoveAllImages(checked));

        changePhotoButton.setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or an intent without a URI is ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The same picked URI is passed as both the full and the small image.
            viewModel.uploadPhotos(data.getData(), data.getData(), uid, progressBar);
        }
    }
}
