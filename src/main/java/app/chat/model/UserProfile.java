/*
 * Local user record saved by Repository.saveUser, which skips it when uid is empty. In the full
 * constructor uid is the seventh argument, after status, and sppu is last, so callers must match
 * the argument order exactly.
 */
package app.chat.model;

public class UserProfile {
    public String uid;
    public String dN;
    public String ppu;
    public String eml;
    public String nat;
    public String st;
    public String age;
    public String sppu;
    public String gen;

    public UserProfile(String displayName, String email, String gen, String nationality, String profilePic, String status, String uid, String age, String sppu) {
        this.dN = displayName;
        this.eml = email;
        this.gen = gen;
        this.nat = nationality;
        this.ppu = profilePic;
        this.sppu = sppu;
        this.uid = uid;
        this.age = age;
        this.st = status;
    }

    public UserProfile() {
    }


}
