// Plain stand-in for the Google Mobile Ads SDK (not the real SDK): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * An empty banner view. A load answers on the main looper: loaded for a non-empty ad unit id,
 * {@link AdRequest#ERROR_CODE_NO_FILL} otherwise.
 */
public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The empty banner has nothing to size.
     */
    public void setAdSize(AdSize adSize) {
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
        if (destroyed) {
            return;
        }
        mainHandler.post(() -> {
            if (adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    /**
     * Drops a pending result; no callback follows.
     */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
