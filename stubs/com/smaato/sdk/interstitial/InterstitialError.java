// Stand-in for the Smaato SDK's InterstitialError. The Interstitial stand-in never reports one.
package com.smaato.sdk.interstitial;

public class InterstitialError {
}
