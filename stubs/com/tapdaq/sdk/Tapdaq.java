// Stand-in for the Tapdaq SDK: no video is ever ready.
package com.tapdaq.sdk;

import android.app.Activity;

import com.tapdaq.sdk.listeners.TMAdListener;

public class Tapdaq {

    private static final Tapdaq INSTANCE = new Tapdaq();

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public boolean isVideoReady(Activity activity, String placementTag) {
        return false;
    }

    /**
     * Never calls listener, not even didFailToLoad.
     */
    public void loadVideo(Activity activity, String placementTag, TMAdListener listener) {
    }
}
