/*
 * Declares message storage: a per-chat observable list, single and batch inserts, text
 * replacement, and deletion by index or entirely.
 */
package app.chat.dao;

import androidx.lifecycle.LiveData;

import app.chat.model.MessageEntry;

import java.util.List;

public interface ChatMessageDao {

    LiveData<List<MessageEntry>> getMessages(String chatId);

    void insert(MessageEntry entry);

    void insertAll(List<MessageEntry> entry);

    void deleteAll();

    void updateText(String oldValue, String newValue);

    void deleteByIdx(int idx);

}
