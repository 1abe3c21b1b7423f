// Plain stand-in for the Google Mobile Ads SDK (not the real SDK): only the members the app calls.
package com.google.android.gms.ads;

/**
 * Ad events; every method is a no-op to override as needed.
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
