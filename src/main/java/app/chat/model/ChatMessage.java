/*
 * Message record whose constructor stores messageText in mT, senderId in sID, receiverId in rID,
 * senderName in sN and the time map in tt; the no-argument constructor leaves all fields null.
 */
package app.chat.model;

import java.util.Map;

public class ChatMessage {
    public String sN;
    public String mT;
    public String sID;
    public String rID;
    public Map<String, String> tt;

    public ChatMessage() {
    }

    public ChatMessage(String messageText, String senderId, String receiverId, String senderName, Map<String, String> time) {
        this.mT = messageText;
        this.sID = senderId;
        this.rID = receiverId;
        this.tt = time;
        this.sN = senderName;
    }
}
