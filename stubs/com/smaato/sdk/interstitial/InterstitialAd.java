// Stand-in for the Smaato SDK's InterstitialAd. The Interstitial stand-in never loads one.
package com.smaato.sdk.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {

    public abstract void showAd(Activity activity);

    public abstract void setBackgroundColor(int color);
}
