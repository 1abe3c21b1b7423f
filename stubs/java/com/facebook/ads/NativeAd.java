// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A native ad without content. A load answers on the main looper: loaded for a non-empty
 * placement id, {@link AdError#NO_FILL_ERROR_CODE} otherwise.
 */
public class NativeAd extends NativeAdBase {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener adListener;
    /**
     * Also set by {@link NativeAdsManager} for the ads of a loaded batch.
     */
    boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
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
     * Drops a pending result; no callback follows.
     */
    public void destroy() {
        destroyed = true;
        loaded = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
