/*
 * Account record passed to RemoteDataSource by Repository.saveUserAccount, with seven constructors
 * that each fill a different subset of fields and leave the rest null, or false for iO.
 */
package app.chat.model;

public class UserAccount {
    public String uid;
    public String ppu;
    public String eml;
    public String dN;
    public String st;
    public String nat;
    public String age;
    public String sppu;
    public String gen;
    public boolean iO;

    public UserAccount() {
    }

    /**
     * Sets only uid, eml and dN.
     */
    public UserAccount(String uid, String email, String displayName) {
        this.uid = uid;
        this.eml = email;
        this.dN = displayName;
    }

    /**
     * Sets sppu and iO but leaves age, nat and gen null.
     */
    public UserAccount(String uid, String email, String displayName, String profilePic, String status, boolean isOnline, String sppu) {
        this.uid = uid;
        this.eml = email;
        this.dN = displayName;
        this.ppu = profilePic;
        this.st = status;
        this.iO = isOnline;
        this.sppu = sppu;
    }

    /**
     * Sets age, nat, gen and iO but leaves sppu null.
     */
    public UserAccount(String uid, String email, String displayName, String profilePic, String status, boolean isOnline, String age, String nationality, String gen) {
        this.uid = uid;
        this.eml = email;
        this.dN = displayName;
        this.ppu = profilePic;
        this.st = status;
        this.iO = isOnline;
        this.age = age;
        this.nat = nationality;
        this.gen = gen;
    }

    /**
     * Same as the nine-argument form without isOnline, so iO stays false and sppu stays null.
     */
    public UserAccount(String uid, String email, String displayName, String profilePic, String status, String age, String nationality, String gen) {
        this.uid = uid;
        this.eml = email;
        this.dN = displayName;
        this.ppu = profilePic;
        this.st = status;
        this.age = age;
        this.nat = nationality;
        this.gen = gen;
    }

    /**
     * Sets only status, age, nationality and gen; uid, eml and dN stay null.
     */
    public UserAccount(String status, String age, String nationality, String gen) {
        this.st = status;
        this.age = age;
        this.nat = nationality;
        this.gen = gen;
    }

    /**
     * Fills every field; sppu comes fifth, before status, whereas the seven-argument form takes it
     * last.
     */
    public UserAccount(String uid, String email, String displayName, String profilePic, String sppu, String status, boolean isOnline, String age, String nationality, String gen) {
        this.uid = uid;
        this.eml = email;
        this.dN = displayName;
        this.ppu = profilePic;
        this.st = status;
        this.sppu = sppu;
        this.iO = isOnline;
        this.age = age;
        this.nat = nationality;
        this.gen = gen;
    }
}
