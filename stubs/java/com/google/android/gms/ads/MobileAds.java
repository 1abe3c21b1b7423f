// Plain stand-in for the Google Mobile Ads SDK (not the real SDK): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static final String TAG = "MobileAds";
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * Only logs the app id; the stand-in needs no set-up.
     */
    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize " + appId);
    }

    /**
     * Always the same instance, so a listener set on it replaces the one set before.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new SharedRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /**
     * A load answers on the main looper: loaded for a non-empty ad unit id,
     * {@link AdRequest#ERROR_CODE_NO_FILL} otherwise. Showing plays nothing and reports the video
     * completed and rewarded, then closed.
     */
    private static class SharedRewardedVideoAd implements RewardedVideoAd {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            mainHandler.post(() -> {
                loaded = !TextUtils.isEmpty(adUnitId);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /**
         * Does nothing unless loaded. The video is used up, then its events follow on the main
         * looper.
         */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        /**
         * Drops the listener and any pending result; no callback follows until a new listener is
         * set.
         */
        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
