/*
 * Declares storage for a list of chat ids: read all, add one, clear all.
 */
package app.chat.dao;

import app.chat.model.ChatIdEntry;

import java.util.List;

public interface BlockedUserDao {

    List<ChatIdEntry> getAll();

    void insert(ChatIdEntry chatIdEntry);


    void deleteAll();
}
