package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;

import com.almefen.change.sound.changer.free.app.ads.admob.FacebookRewardedVideoAd;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobRewardedVideoAd;

/**
 * Rewarded-video version of the chain. isDisplayingAd reports true only after the whole chain has
 * failed. load and every successful load reset it.
 */
public class RewardedAdChain {

    private FacebookRewardedVideoAd facebookRewarded;
    private AdMobRewardedVideoAd admobRewarded;
    private String adMobUnitId;
    private String facebookUnitId;
    private boolean facebookEnabled;
    private boolean admobEnabled;
    private int maxRetries;
    /**
     * Starts false and is set true only in the final failure branches below.
     */
    private boolean displaying;

    public RewardedAdChain(boolean facebookEnabled, boolean admobEnabled, int maxRetries, String facebookUnitId, String adMobUnitId) {
        this.facebookEnabled = facebookEnabled;
        this.admobEnabled = admobEnabled;
        this.maxRetries = maxRetries;
        this.facebookUnitId = facebookUnitId;
        this.adMobUnitId = adMobUnitId;
        this.displaying = false;
    }

    private void loadFacebook(Context context, AdListener2 adListener2, int retry) {
        if (facebookEnabled) {
            if (facebookRewarded != null) {
                facebookRewarded.destroy();
                facebookRewarded = null;
            }
            facebookRewarded = new FacebookRewardedVideoAd(context, facebookUnitId);
            facebookRewarded.loadAd(new AdListener2() {
                // After a close, the facebook side restarts at retry 0 with the same listener, so
                // the next ad gets the full retry budget.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (adListener2 != null) {
                        adListener2.onAdClosed();
                    }
                    // Load the next ad right away
                    loadFacebook(context, adListener2, 0);
                }

                @Override
                public void onAdFailed(int errCode) {
                    super.onAdFailed(errCode);
                    if (facebookRewarded != null) {
                        facebookRewarded.destroy();
                        facebookRewarded = null;
                    }
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (admobEnabled) {
                        loadAdMob(context, adListener2, retry);
                    } else {
                        // With admob disabled, maxRetries 1 means facebook requests at retry 0, 1
                        // and 2 before this branch runs.
                        if (retry > maxRetries) {
                            displaying = true;
                            if (adListener2 != null) {
                                adListener2.onAdFailed(errCode);
                            }
                        } else {
                            loadFacebook(context, adListener2, retry + 1);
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
            if (admobEnabled) {
                loadAdMob(context, adListener2, retry);
            }
        }
    }

    private void loadAdMob(Context context, AdListener2 adListener2, int retry) {
        if (admobRewarded != null) {
            admobRewarded.destroy();
            admobRewarded = null;
        }
        admobRewarded = new AdMobRewardedVideoAd(context, adMobUnitId);
        admobRewarded.loadAd(new AdListener2() {
            // Unlike the facebook side, closing this ad does not start a new load.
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
                if (admobRewarded != null) {
                    admobRewarded.destroy();
                    admobRewarded = null;
                }
                // Only this failure raises retry. facebook gets the next attempt, or, with facebook
                // disabled, this method runs again with retry + 1.
                if (retry > maxRetries) {
                    displaying = true;
                    if (adListener2 != null) {
                        adListener2.onAdFailed(errCode);
                    }
                } else {
                    loadFacebook(context, adListener2, retry + 1);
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
        loadFacebook(context, adListener2, 0);
    }

    /**
     * Only instances that exist now get the callback. A later load builds new instances that
     * report to the listener passed to load.
     */
    public void setAdListener(AdListener2 adListener2) {
        if (facebookRewarded != null) {
            facebookRewarded.setLoadCallback(adListener2);
        }
        if (admobRewarded != null) {
            admobRewarded.setLoadCallback(adListener2);
        }
    }

    public boolean isDisplayingAd() {
        return displaying;
    }

    /**
     * The first ready instance, facebook first, shows with the given listener, so one call shows
     * one ad; one that is null or not ready is skipped.
     */
    public void showAd(AdListener2 adListener2) {
        if (facebookRewarded != null && facebookRewarded.isReady()) {
            facebookRewarded.show(adListener2);
        } else if (admobRewarded != null && admobRewarded.isReady()) {
            admobRewarded.show(adListener2);
        }
    }

    /**
     * facebookRewarded decides whenever it exists. It is null only before loading or after its own
     * failure.
     */
    public boolean isLoaded() {
        if (facebookRewarded != null) {
            return facebookRewarded.isReady();
        }
        if (admobRewarded != null) {
            return admobRewarded.isReady();
        }
        return false;
    }
}
