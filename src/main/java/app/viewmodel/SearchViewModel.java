package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.chat.Repository;
import app.chat.model.UserSummary;

import java.util.List;

public class SearchViewModel extends AndroidViewModel {
    public List<UserSummary> items;
    public Repository repo;
    public LiveData<List<UserSummary>> summaries;
    public SearchViewModel(Application application) {
        super(application);
        repo = new Repository(application);
    }

    /**
     * Replaces summaries on each call. Anything still observing the previous LiveData keeps
     * receiving the old query's results.
     */
    public void search(String s){
        summaries=repo.observeSummaries(s);
    }

}
