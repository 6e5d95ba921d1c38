// Stand-in for the Facebook Audience Network SDK's NativeAd. NativeAdsManager never hands one out.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/**
 * Abstract here, unlike the SDK's concrete NativeAd, so only a subclass can make one.
 */
public abstract class NativeAd {

    public abstract boolean isAdInvalidated();

    public abstract String getAdvertiserName();

    public abstract String getAdBodyText();

    public abstract String getAdSocialContext();

    public abstract String getAdCallToAction();

    public abstract boolean hasCallToAction();

    public abstract void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                                    List<View> clickableViews);
}
