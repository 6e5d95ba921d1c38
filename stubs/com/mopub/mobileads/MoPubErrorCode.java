// Stand-in for the MoPub SDK's MoPubErrorCode. The MoPubInterstitial stand-in never reports one.
package com.mopub.mobileads;

/**
 * Has no constants, unlike MoPub's enum.
 */
public enum MoPubErrorCode {
}
