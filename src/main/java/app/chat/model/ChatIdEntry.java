/*
 * Holds one id for the list that Repository.addSeenUser writes and getSeenIds reads.
 */
package app.chat.model;

public class ChatIdEntry {

    public String id;

    public ChatIdEntry() {
    }

    public ChatIdEntry(String id) {
        this.id = id;
    }
}
