/*
 * Chat-room record whose tt is a map of strings, unlike the long tt of ChatRoomEntity. The first
 * constructor stores lastMessagePosition in lSB and leaves rP unset; the second takes lastSentBy
 * for lSB and photoUrl for rP. No constructor sets sRp, and iLR starts false until a constructor
 * overwrites it.
 */
package app.chat.model;

import java.util.Map;

public class ChatRoomInfo {
    public String rN;
    public String rId;
    public String rP;
    public String lM;
    public String sRp;
    public String lSB;
    public boolean iLR = false;
    public Map<String, String> tt;

    public ChatRoomInfo() {
    }

    public ChatRoomInfo(String roomName, String roomId, String lastMessage, String lastMessagePosition, Map<String, String> tags, boolean isActive) {
        this.rN = roomName;
        this.rId = roomId;
        this.lM = lastMessage;
        this.lSB = lastMessagePosition;
        this.tt = tags;
        this.iLR = isActive;
    }

    public ChatRoomInfo(String roomName, String roomId, String lastMessage, Map<String, String> tags, String lastSentBy, String photoUrl, boolean isActive) {
        this.rN = roomName;
        this.rId = roomId;
        this.lM = lastMessage;
        this.tt = tags;
        this.lSB = lastSentBy;
        this.rP = photoUrl;
        this.iLR = isActive;
    }
}
