/*
 * Exposes the repository's LiveData of chat rooms through a Repository that this ViewModel
 * creates.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.chat.Repository;
import app.chat.model.ChatRoomEntity;

import java.util.List;

public class RecordViewModel extends AndroidViewModel {
    public LiveData<List<ChatRoomEntity>> records;
    public Repository repository;
    public boolean loading;
    public Context context;

    public RecordViewModel(Application application) {
        super(application);
        repository = new Repository(application);
    }

    /**
     * Each call fetches a new LiveData from getAllRooms and stores it in records before returning
     * it; records is null until the first call.
     */
    public LiveData<List<ChatRoomEntity>> getRecords() {
        records = repository.getAllRooms();
        return records;
    }
}
