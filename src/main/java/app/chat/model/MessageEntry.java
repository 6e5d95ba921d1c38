/*
 * Local message row; the four-argument constructor fills rID, sID, mT and tt but leaves idx at 0,
 * the field Repository.deleteMessage matches on.
 */
package app.chat.model;

public class MessageEntry {

    public int idx;


    public String sID;
    public String mT;
    public String rID;
    public long tt;

    public MessageEntry(String receiverId, String senderId, String messageText, long timestamp) {
        this.rID = receiverId;
        this.sID = senderId;
        this.mT = messageText;
        this.tt = timestamp;
    }

    public MessageEntry() {
    }
}
