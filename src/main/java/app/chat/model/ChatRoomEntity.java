/*
 * Local chat-room record; RealtimeManager builds it from a database snapshot through the
 * no-argument constructor and public fields, and Repository inserts it through roomDao.
 */
package app.chat.model;

public class ChatRoomEntity {

    public String rId; // receiver's id
    public String rN;
    public String rP;
    public String lM;
    public long tt;
    public boolean iLR;
    public String lSB;

    public ChatRoomEntity(boolean isActive, String lastMessage, String lastSentBy, String roomId, String roomName, String roomPhoto, long timestamp) {
        this.iLR = isActive;
        this.lM = lastMessage;
        this.lSB = lastSentBy;
        this.rId = roomId;
        this.rN = roomName;
        this.rP = roomPhoto;
        this.tt = timestamp;
    }

    public ChatRoomEntity() {
    }
}
