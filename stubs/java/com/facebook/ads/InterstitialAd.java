// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A load answers on the main looper: loaded for a non-empty placement id,
 * {@link AdError#NO_FILL_ERROR_CODE} otherwise. Showing displays nothing and reports the ad
 * dismissed.
 */
public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Posted, so a listener set right after this call still hears the result.
     */
    public void loadAd() {
        if (destroyed) {
            return;
        }
        mainHandler.post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Does nothing unless loaded. The ad is used up, then reported dismissed on the main looper.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onInterstitialDismissed(this);
            }
        });
    }

    /**
     * Drops a pending result; no callback follows.
     */
    public void destroy() {
        destroyed = true;
        loaded = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
