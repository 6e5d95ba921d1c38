// Stand-in for the Vungle SDK: never initialized, so no ad can play.
package com.vungle.warren;

public class Vungle {

    public static boolean isInitialized() {
        return false;
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    /**
     * Never calls callback, not even onError.
     */
    public static void loadAd(String placementId, LoadAdCallback callback) {
    }

    public static void playAd(String placementId, Object adConfig, PlayAdCallback callback) {
    }
}
