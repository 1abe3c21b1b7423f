// Plain stand-in for the Google Mobile Ads SDK (not the real SDK): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A load answers on the main looper: loaded for a non-empty ad unit id,
 * {@link AdRequest#ERROR_CODE_NO_FILL} otherwise. Showing displays nothing and reports the ad
 * closed.
 */
public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Posted, so a listener set right after this call still hears the result.
     */
    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless loaded. The ad is used up, then reported closed on the main looper.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
