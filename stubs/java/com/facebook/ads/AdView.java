// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * An empty banner view. A load answers on the main looper: loaded for a non-empty placement id,
 * {@link AdError#NO_FILL_ERROR_CODE} otherwise.
 */
public class AdView extends FrameLayout implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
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
            if (adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
            } else {
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Drops a pending result; no callback follows.
     */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
