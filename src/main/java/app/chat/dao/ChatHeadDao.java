package app.chat.dao;

import androidx.lifecycle.LiveData;

import app.chat.model.ChatRoomEntity;

import java.util.List;

/**
 * Room access for the chat list held in the AllChatsHead table.
 */
public interface ChatHeadDao {

    /**
     * Rows come newest first by tt and update while observed.
     */
    LiveData<List<ChatRoomEntity>> getAll();

    /**
     * Sets only the read flag; the other columns are left unchanged.
     */
    void markAsRead(String roomId);

    void insert(ChatRoomEntity chatRoomEntity);


    void deleteAll();

    void deleteById(String id);
}
