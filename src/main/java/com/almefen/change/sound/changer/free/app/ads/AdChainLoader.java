package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.almefen.change.sound.changer.free.app.ads.admob.FacebookBannerAd;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobBannerAd;

/**
 * Loads one banner through two networks. The admob side is tried first, then the facebook side,
 * alternating until one loads or the retry budget runs out.
 */
public class AdChainLoader {

    private com.almefen.change.sound.changer.free.app.ads.facebook.AdMobBannerAd facebookInterstitial;
    private FacebookBannerAd admobInterstitial;
    private boolean facebookEnabled;
    private boolean admobEnabled;
    private int maxRetries;
    private String facebookUnitId;
    private String adMobUnitId;

    public AdChainLoader(boolean admobEnabled, boolean facebookEnabled, int maxRetries, String adMobUnitId, String facebookUnitId) {
        this.admobEnabled = admobEnabled;
        this.facebookEnabled = facebookEnabled;
        this.maxRetries = maxRetries;
        this.adMobUnitId = adMobUnitId;
        this.facebookUnitId = facebookUnitId;
    }

    /**
     * retry counts rounds, not single requests. When an admob request fails, loadFacebook gets the
     * same retry value, and only a facebook failure adds one. With both networks enabled and
     * maxRetries 1, the order is admob 0, facebook 0, admob 1, facebook 1, admob 2, facebook 2,
     * then onAdFailed.
     */
    private void loadAdMob(Context context, AdListener2 adListener2, int retry) {
        if (admobEnabled) {
            if (admobInterstitial != null) {
                // Each attempt builds a new ad object, and the previous one is destroyed first, so
                // only one admob instance is held.
                admobInterstitial.destroy();
                admobInterstitial = null;
            }
            admobInterstitial = new FacebookBannerAd(context, adMobUnitId);
            admobInterstitial.loadAd(new AdListener2() {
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
                    // Clearing the field on failure lets isLoaded and show fall through to the
                    // facebook instance.
                    if (admobInterstitial != null) {
                        admobInterstitial.destroy();
                        admobInterstitial = null;
                    }
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (facebookEnabled) {
                        loadFacebook(context, adListener2, retry);
                    } else {
                        // With facebook disabled, maxRetries 1 gives three admob requests (retry
                        // 0, 1, 2) before onAdFailed.
                        if (retry > maxRetries) {
                            if (adListener2 != null) {
                                adListener2.onAdFailed(errCode);
                            }
                        } else {
                            loadAdMob(context, adListener2, retry + 1);
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (adListener2 != null) {
                        adListener2.onAdLoaded();
                    }
                }
            });
        } else {
            // If both networks are disabled, nothing is requested and adListener2 gets no
            // callback.
            if (facebookEnabled) {
                loadFacebook(context, adListener2, retry);
            }
        }
    }

    private void loadFacebook(Context context, AdListener2 adListener2, int retry) {
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        facebookInterstitial = new AdMobBannerAd(context, facebookUnitId);
        facebookInterstitial.loadAd(new AdListener2() {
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
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                    facebookInterstitial = null;
                }
                // Only this branch raises retry. With admob disabled, loadAdMob passes straight
                // back here, so facebook alone gets maxRetries + 2 attempts.
                if (retry > maxRetries) {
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
                if (adListener2 != null) {
                    adListener2.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        if (admobInterstitial != null) {
            admobInterstitial.destroy();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
    }

    public void load(Context context, AdListener2 adListener2) {
        loadAdMob(context, adListener2, 0);
    }

    /**
     * Attaches every instance that reports ready; one that is null or still loading is skipped.
     */
    public void show(ViewGroup viewGroup) {
        if (admobInterstitial != null && admobInterstitial.isReady()) {
            admobInterstitial.attachTo(viewGroup);
        }
        if (facebookInterstitial != null && facebookInterstitial.isReady()) {
            facebookInterstitial.attachTo(viewGroup);
        }
    }

    /**
     * The admob instance decides while it exists, ready or not. It is null only before the first
     * request or after its own failure, and then the facebook instance decides.
     */
    public boolean isLoaded() {
        if (admobInterstitial != null) {
            return admobInterstitial.isReady();
        }
        if (facebookInterstitial != null) {
            return facebookInterstitial.isReady();
        }
        return false;
    }
}
