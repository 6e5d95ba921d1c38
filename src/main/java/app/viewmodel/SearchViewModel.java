package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.chat.Repository;
import app.chat.model.UserSummary;

import java.util.List;

public class SearchViewModel extends AndroidViewModel {
    public List<UserSummary> latestUsers;
    public Repository repo;
    public LiveData<List<UserSummary>> latestUsersData;
    public SearchViewModel(Application application) {
        super(application);
        repo = new Repository(application);
    }

    /**
     * Replaces latestUsersData on each call. Anything still observing the previous LiveData keeps
     * receiving the old query's results.
     */
    public void loadLatestUsers(String s){
        latestUsersData=repo.observeSummaries(s);
    }

}
