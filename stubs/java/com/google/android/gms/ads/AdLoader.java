// Plain stand-in for the Google Mobile Ads SDK (not the real SDK): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads unified native ads. A load answers on the main looper: one ad per requested ad for a
 * non-empty ad unit id, {@link AdRequest#ERROR_CODE_NO_FILL} to the AdListener otherwise.
 */
public class AdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        unifiedListener = builder.unifiedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            for (int i = 0; i < maxNumberOfAds && unifiedListener != null; i++) {
                unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
                    @Override
                    public void destroy() {
                    }
                });
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.unifiedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
