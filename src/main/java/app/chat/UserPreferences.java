/*
 * Reads and writes app settings in the private SharedPreferences file "BestChatApp", one key per
 * setting. Every setter edits a single key and calls apply, which updates the in-memory values at
 * once and writes to disk in the background. Getters supply a default when a key is missing, so a
 * fresh install reads a null user id and name, true for the notification, disguised and
 * remove-images settings, and 1 for the skip count.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
    public Context context;
    public SharedPreferences prefs;

    public UserPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("BestChatApp", Context.MODE_PRIVATE);
    }

    /**
     * Fetches the same named file again into prefs; refresh does nothing more than call this.
     */
    public void initialize() {
        prefs = context.getSharedPreferences("BestChatApp", Context.MODE_PRIVATE);
    }

    public void refresh() {
        initialize();
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("userId", userId);
        edit.apply();
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("userName", userName);
        edit.apply();
    }

    /**
     * Returns null until setUserId has stored a value; RealtimeManager uses this id as a database
     * path segment.
     */
    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getUserName() {
        return prefs.getString("userName", null);
    }

    public void markTermsAccepted(){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("t_and_c_accepted", true);
        edit.apply();
    }

    public boolean isTermsAccepted(){
        return prefs.getBoolean("t_and_c_accepted", false);
    }

    public void markReviewGiven(){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("review_given", true);
        edit.apply();
    }

    public boolean isReviewGiven(){
        return prefs.getBoolean("review_given", false);
    }

    /**
     * Overwrites the stored count; callers pass the new total, and nothing is added here.
     */
    public void setInterstitialAdSkipped(int numberOfTimesSkipped){
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("interstitial_ad_skipped", numberOfTimesSkipped);
        e.apply();
    }

    public int getInterstitialAdSkipped(){
        return prefs.getInt("interstitial_ad_skipped", 1);
    }

    /**
     * The flag is stored as the string "true" or "false", so getNotificationState returns a
     * String, not a boolean.
     */
    public void setNotificationState(boolean state){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("notificationState", String.valueOf(state));
        edit.apply();
    }

    public String getNotificationState(){
        return prefs.getString("notificationState", "true");
    }

    /**
     * Stored as text like the notification state; unset reads as "true".
     */
    public void setDisguisedState(boolean state){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("disguisedState", String.valueOf(state));
        edit.apply();
    }

    public String getDisguisedState(){
        return prefs.getString("disguisedState", "true");
    }

    public void setNodeBaseUrl(String nodeBaseUrl){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("nodeBaseUrl", nodeBaseUrl);
        edit.apply();
    }

    public String getNodeBaseUrl(){
        return prefs.getString("nodeBaseUrl", "http://chat-server.example");
    }

    public void setRemoveAllImages(boolean state){
        SharedPreferences.Editor edit = prefs.edit();
        // The key spelling must match isRemoveAllImages exactly, or the setting would be read back
        // as its default true.
        edit.putBoolean("remove_alll_images", state);
        edit.apply();
    }

    public boolean isRemoveAllImages(){
        return prefs.getBoolean("remove_alll_images", true);
    }

    public void setOnesignalRestApi(String onesignalRestApi){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("onesignal_rest_api", onesignalRestApi);
        edit.apply();
    }

    public String getOnesignalRestApi(){
        return prefs.getString("onesignal_rest_api", "");
    }

    public void setProfilePicUri(String uri){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("profile_pic_uri", uri);
        edit.apply();
    }


}
