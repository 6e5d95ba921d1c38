/*
 * User record returned in lists by Repository.observeRecords. The two-argument constructor sets
 * only dN and eml, the three-argument one adds uid, and the nine-argument one fills every field;
 * in every other constructor iO stays false.
 */
package app.chat.model;

public class UserRecord {
    public String uid;
    public String ppu;
    public String eml;
    public String dN;
    public String st;
    public String ls;
    public boolean iO;
    public String sppu;
    public String gen;

    public UserRecord(String displayName, String email) {
        this.dN = displayName;
        this.eml = email;
    }

    public UserRecord(String displayName, String email, String uid) {
        this.dN = displayName;
        this.eml = email;
        this.uid = uid;
    }

    public UserRecord(String uid, String email, String displayName, String profilePic, String status, boolean isOnline, String lastSeen, String sppu, String gen) {
        this.uid = uid;
        this.eml = email;
        this.dN = displayName;
        this.ppu = profilePic;
        this.st = status;
        this.iO = isOnline;
        this.ls = lastSeen;
        this.sppu = sppu;
        this.gen = gen;
    }

    public UserRecord() {
    }
}
