package app.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.widget.ProgressBar;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.chat.Repository;
import app.chat.model.UserAccount;
import app.chat.model.UserProfile;

public class UploadViewModel extends AndroidViewModel {
    public int attempts = 0;
    public LiveData<UserProfile> profile;
    public UserProfile currentProfile;
    public Repository repo;
    public UploadViewModel(Application application) {
        super(application);
        repo = new Repository(application);
    }

    /**
     * Clears rooms, messages, users and the seen list in that order. These are four separate
     * repository calls, so they are not one atomic reset.
     */
    public void resetState() {
        repo.clearRooms();
        repo.clearMessages();
        repo.clearUsers();
        repo.clearSeenList();
    }
    public void removeRemoteListener(String chatRoom) {
       repo.removeRemoteListener(chatRoom);
    }

    public LiveData<UserProfile> getProfile(String uid) {
        profile = repo.observeUser(uid);
        return profile;
    }

    /**
     * The local profile is written from the account's fields before the remote update. If
     * saveUserAccount fails, the local copy already holds the new values.
     */
    public void saveAccount(String uid, UserAccount account) {
        // Local profile copy is stored before the account itself is updated
        repo.saveUser(new UserProfile(account.dN, account.eml, account.gen, account.nat, account.ppu, account.st, account.uid, account.age, account.sppu));
        repo.saveUserAccount(uid, account);
    }

    public void uploadPhotos(Uri photo, Uri smallPhoto, String uid, ProgressBar bar) {
        // The URLs are recorded before the upload starts. Both Uri arguments must be non-null, or
        // toString throws before anything is uploaded.
        repo.updatePhotoUrls(uid, photo.toString(), smallPhoto.toString());
        repo.uploadMedia(photo, smallPhoto, uid, bar);
    }

}
