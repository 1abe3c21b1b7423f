// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a batch of native ads. A load answers on the main looper: count ads for a non-empty
 * placement id, {@link AdError#NO_FILL_ERROR_CODE} otherwise.
 */
public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private int nextIndex;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Posted, so a listener set right after this call still hears the result. Replaces the
     * previous batch.
     */
    public void loadAds(NativeAdBase.MediaCacheFlag mediaCacheFlag) {
        mainHandler.post(() -> {
            ads.clear();
            nextIndex = 0;
            boolean filled = !TextUtils.isEmpty(placementId);
            if (filled) {
                for (int i = 0; i < count; i++) {
                    NativeAd ad = new NativeAd(context, placementId);
                    ad.loaded = true;
                    ads.add(ad);
                }
            }
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdsLoaded();
            } else {
                listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE));
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    /**
     * Cycles through the batch; null while it is empty.
     */
    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(nextIndex);
        nextIndex = (nextIndex + 1) % ads.size();
        return ad;
    }
}
