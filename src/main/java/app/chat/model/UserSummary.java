/*
 * Summary record returned in lists by Repository.observeSummaries; the constructor takes uid first
 * and displayName second, then status, sppu, gen and lastSeen.
 */
package app.chat.model;

public class UserSummary {
    public String uid;
    public String st;
    public String sppu;
    public String gen;
    public String ls;
    public String dN;

    public UserSummary(String uid, String displayName, String status, String sppu, String gen, String lastSeen) {
        this.uid = uid;
        this.dN = displayName;
        this.st = status;
        this.sppu = sppu;
        this.gen = gen;
        this.ls = lastSeen;
    }

    public UserSummary() {
    }
}
