// Stand-in for the MoPub SDK's MoPubInterstitial: no ad ever loads.
package com.mopub.mobileads;

import android.app.Activity;

/**
 * Unlike the MoPub SDK, load does nothing and the listener is never called.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
    }

    public boolean isReady() {
        return false;
    }

    public void load() {
    }
}
