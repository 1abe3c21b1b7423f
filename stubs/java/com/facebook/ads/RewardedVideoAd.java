// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

import android.content.Context;

/**
 * Showing plays nothing and reports the video completed, then closed.
 */
public class RewardedVideoAd extends LoadableAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        showThen(() -> {
            adListener.onRewardedVideoCompleted();
            adListener.onRewardedVideoClosed();
        });
    }
}
