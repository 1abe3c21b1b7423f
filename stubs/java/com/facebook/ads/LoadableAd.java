// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * What the stand-in's interstitial, rewarded and native ads share. A load answers on the main
 * looper: loaded for a non-empty placement id, {@link AdError#NO_FILL_ERROR_CODE} otherwise.
 */
abstract class LoadableAd<L extends AdListener> implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    L adListener;
    /**
     * Also set by {@link NativeAdsManager} for the ads of a loaded batch.
     */
    boolean loaded;
    private boolean destroyed;

    LoadableAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L adListener) {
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

    /**
     * Does nothing unless loaded. The ad is used up, then report runs on the main looper.
     */
    void showThen(Runnable report) {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (adListener != null) {
                report.run();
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
