/*
 * Exposes the repository's LiveData of user records for a filter string.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.chat.Repository;
import app.chat.model.UserRecord;

import java.util.List;

public class FilterViewModel extends AndroidViewModel {
    public Repository repo;
    public LiveData<List<UserRecord>> records;
    public FilterViewModel(Application application) {
        super(application);
        repo = new Repository(application);
    }

    /**
     * Each call swaps in a new LiveData; records stays null until the first call, and observers of
     * an earlier one are not moved over.
     */
    public void filter(String s){
        records=repo.observeRecords(s);
    }

}
