// Stand-in for the Smaato SDK's InterstitialRequestError. The Interstitial stand-in never reports
// one.
package com.smaato.sdk.interstitial;

public class InterstitialRequestError {
}
