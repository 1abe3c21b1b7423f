// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

import android.content.Context;

/**
 * Showing displays nothing and reports the ad dismissed.
 */
public class InterstitialAd extends LoadableAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
        showThen(() -> adListener.onInterstitialDismissed(this));
    }
}
