package app.chat.dao;

import androidx.lifecycle.LiveData;

import app.chat.model.UserProfile;

/**
 * Room access for the user's own profile in the PersonalData table.
 */
public interface PersonalDataDao {

    /**
     * Returns the row ID of the inserted profile.
     */
    long insert(UserProfile data);

    void updatePpu(String uid, String ppu);

    void updateSppu(String uid, String sPpu);

    void updateAge(String uid, String age);

    void updateStatus(String uid, String status);

    void deleteAll();

    /**
     * Emits again whenever Room sees the table change.
     */
    LiveData<UserProfile> observeByUid(String uid);

    String getGenderByUid(String uid);

    String getStatus(String uid);
}
