package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;

import com.almefen.change.sound.changer.free.app.ads.admob.FacebookRewardedVideoAd;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobRewardedVideoAd;

/**
 * Rewarded-video version of the chain. isDisplayingAd reports true only after the whole chain has
 * failed. load and every successful load reset it.
 */
public class RewardedAdChain {

    private FacebookRewardedVideoAd admobRewarded;
    private com.almefen.change.sound.changer.free.app.ads.facebook.AdMobRewardedVideoAd facebookRewarded;
    private String facebookUnitId;
    private String adMobUnitId;
    private boolean admobEnabled;
    private boolean facebookEnabled;
    private int maxRetries;
    /**
     * Starts false and is set true only in the final failure branches below.
     */
    private boolean displaying;

    public RewardedAdChain(boolean admobEnabled, boolean facebookEnabled, int maxRetries, String adMobUnitId, String facebookUnitId) {
        this.admobEnabled = admobEnabled;
        this.facebookEnabled = facebookEnabled;
        this.maxRetries = maxRetries;
        this.adMobUnitId = adMobUnitId;
        this.facebookUnitId = facebookUnitId;
        this.displaying = false;
    }

    private void loadAdMob(Context context, AdListener2 adListener2, int retry) {
        if (admobEnabled) {
            if (admobRewarded != null) {
                admobRewarded.destroy();
                admobRewarded = null;
            }
            admobRewarded = new FacebookRewardedVideoAd(context, adMobUnitId);
            admobRewarded.loadAd(new AdListener2() {
                // After a close, the admob side restarts at retry 0 with the same listener, so the
                // next ad gets the full retry budget.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (adListener2 != null) {
                        adListener2.onAdClosed();
                    }
                    // Load the next ad right away
                    loadAdMob(context, adListener2, 0);
                }

                @Override
                public void onAdFailed(int errCode) {
                    super.onAdFailed(errCode);
                    if (admobRewarded != null) {
                        admobRewarded.destroy();
                        admobRewarded = null;
                    }
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (facebookEnabled) {
                        loadFacebook(context, adListener2, retry);
                    } else {
                        // With facebook disabled, maxRetries 1 means admob requests at retry 0, 1
                        // and 2 before this branch runs.
                        if (retry > maxRetries) {
                            displaying = true;
                            if (adListener2 != null) {
                                adListener2.onAdFailed(errCode);
                            }
                        } else {
                            loadAdMob(context, adListener2, retry + 1);
                        }
                    }
                }

                @Override
                public void onRewarded() {
                    super.onRewarded();
                    if (adListener2 != null) {
                        adListener2.onRewarded();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A successful load clears the flag left by an earlier chain that ran out of
                    // retries.
                    displaying = false;
                    if (adListener2 != null) {
                        adListener2.onAdLoaded();
                    }
                }
            });
        } else {
            if (facebookEnabled) {
                loadFacebook(context, adListener2, retry);
            }
        }
    }

    private void loadFacebook(Context context, AdListener2 adListener2, int retry) {
        if (facebookRewarded != null) {
            facebookRewarded.destroy();
            facebookRewarded = null;
        }
        facebookRewarded = new AdMobRewardedVideoAd(context, facebookUnitId);
        facebookRewarded.loadAd(new AdListener2() {
            // Unlike the admob side, closing this ad does not start a new load.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adListener2 != null) {
                    adListener2.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(int errCode) {
                super.onAdFailed(errCode);
                if (facebookRewarded != null) {
                    facebookRewarded.destroy();
                    facebookRewarded = null;
                }
                // Only this failure raises retry. admob gets the next attempt, or, with admob
                // disabled, this method runs again with retry + 1.
                if (retry > maxRetries) {
                    displaying = true;
                    if (adListener2 != null) {
                        adListener2.onAdFailed(errCode);
                    }
                } else {
                    loadAdMob(context, adListener2, retry + 1);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displaying = false;
                if (adListener2 != null) {
                    adListener2.onAdLoaded();
                }
            }
        });
    }

    public void load(Context context, AdListener2 adListener2) {
        // Cleared first so a flag from an earlier failed chain does not carry into this attempt.
        displaying = false;
        loadAdMob(context, adListener2, 0);
    }

    /**
     * Only instances that exist now get the callback. A later load builds new instances that
     * report to the listener passed to load.
     */
    public void setAdListener(AdListener2 adListener2) {
        if (admobRewarded != null) {
            admobRewarded.setLoadCallback(adListener2);
        }
        if (facebookRewarded != null) {
            facebookRewarded.setLoadCallback(adListener2);
        }
    }

    public boolean isDisplayingAd() {
        return displaying;
    }

    /**
     * The first ready instance, admob first, shows with the given listener, so one call shows one
     * ad; one that is null or not ready is skipped.
     */
    public void showAd(AdListener2 adListener2) {
        if (admobRewarded != null && admobRewarded.isReady()) {
            admobRewarded.show(adListener2);
        } else if (facebookRewarded != null && facebookRewarded.isReady()) {
            facebookRewarded.show(adListener2);
        }
    }

    /**
     * admobRewarded decides whenever it exists. It is null only before loading or after its own
     * failure.
     */
    public boolean isLoaded() {
        if (admobRewarded != null) {
            return admobRewarded.isReady();
        }
        if (facebookRewarded != null) {
            return facebookRewarded.isReady();
        }
        return false;
    }
}
