// Stand-in for the Smaato SDK's Interstitial: no ad ever loads.
package com.smaato.sdk.interstitial;

public class Interstitial {

    /**
     * Never calls eventListener, not even onAdFailedToLoad.
     */
    public static void loadAd(String adSpaceId, EventListener eventListener) {
    }
}
