/*
 * Preview record; the four-argument constructor sets dN, ppu, iO and ls, the two-argument one only
 * dN and ppu, leaving iO false and ls null.
 */
package app.chat.model;

public class UserPreview {
    public String ppu;
    public String dN;
    public String ls;
    public boolean iO;

    public UserPreview(String displayName, String profilePic, boolean isOnline, String lastSeen) {
        this.dN = displayName;
        this.ppu = profilePic;
        this.iO = isOnline;
        this.ls = lastSeen;
    }

    public UserPreview(String displayName, String profilePic) {
        this.dN = displayName;
        this.ppu = profilePic;
    }

    public UserPreview(){}
}
