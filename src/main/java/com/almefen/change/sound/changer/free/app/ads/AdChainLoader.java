package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.almefen.change.sound.changer.free.app.ads.admob.FacebookBannerAd;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobBannerAd;

/**
 * Loads one banner through two networks. The facebook side is tried first, then the admob side,
 * alternating until one loads or the retry budget runs out.
 */
public class AdChainLoader {

    private AdMobBannerAd admobBanner;
    private FacebookBannerAd facebookBanner;
    private boolean admobEnabled;
    private boolean facebookEnabled;
    private int maxRetries;
    private String adMobUnitId;
    private String facebookUnitId;

    public AdChainLoader(boolean facebookEnabled, boolean admobEnabled, int maxRetries, String facebookUnitId, String adMobUnitId) {
        this.facebookEnabled = facebookEnabled;
        this.admobEnabled = admobEnabled;
        this.maxRetries = maxRetries;
        this.facebookUnitId = facebookUnitId;
        this.adMobUnitId = adMobUnitId;
    }

    /**
     * retry counts rounds, not single requests. When a facebook request fails, loadAdMob gets the
     * same retry value, and only an admob failure adds one. With both networks enabled and
     * maxRetries 1, the order is facebook 0, admob 0, facebook 1, admob 1, facebook 2, admob 2,
     * then onAdFailed.
     */
    private void loadFacebook(Context context, AdListener2 adListener2, int retry) {
        if (facebookEnabled) {
            if (facebookBanner != null) {
                // Each attempt builds a new ad object, and the previous one is destroyed first, so
                // only one facebook instance is held.
                facebookBanner.destroy();
                facebookBanner = null;
            }
            facebookBanner = new FacebookBannerAd(context, facebookUnitId);
            facebookBanner.loadAd(new AdListener2() {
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
                    // admob instance.
                    if (facebookBanner != null) {
                        facebookBanner.destroy();
                        facebookBanner = null;
                    }
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (admobEnabled) {
                        loadAdMob(context, adListener2, retry);
                    } else {
                        // With admob disabled, maxRetries 1 gives three facebook requests (retry
                        // 0, 1, 2) before onAdFailed.
                        if (retry > maxRetries) {
                            if (adListener2 != null) {
                                adListener2.onAdFailed(errCode);
                            }
                        } else {
                            loadFacebook(context, adListener2, retry + 1);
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
            if (admobEnabled) {
                loadAdMob(context, adListener2, retry);
            }
        }
    }

    private void loadAdMob(Context context, AdListener2 adListener2, int retry) {
        if (admobBanner != null) {
            admobBanner.destroy();
            admobBanner = null;
        }
        admobBanner = new AdMobBannerAd(context, adMobUnitId);
        admobBanner.loadAd(new AdListener2() {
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
                if (admobBanner != null) {
                    admobBanner.destroy();
                    admobBanner = null;
                }
                // Only this branch raises retry. With facebook disabled, loadFacebook passes
                // straight back here, so admob alone gets maxRetries + 2 attempts.
                if (retry > maxRetries) {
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
                if (adListener2 != null) {
                    adListener2.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
    }

    public void load(Context context, AdListener2 adListener2) {
        loadFacebook(context, adListener2, 0);
    }

    /**
     * Attaches every instance that reports ready; one that is null or still loading is skipped.
     */
    public void show(ViewGroup viewGroup) {
        if (facebookBanner != null && facebookBanner.isReady()) {
            facebookBanner.attachTo(viewGroup);
        }
        if (admobBanner != null && admobBanner.isReady()) {
            admobBanner.attachTo(viewGroup);
        }
    }

    /**
     * The facebook instance decides while it exists, ready or not. It is null only before the first
     * request or after its own failure, and then the admob instance decides.
     */
    public boolean isLoaded() {
        if (facebookBanner != null) {
            return facebookBanner.isReady();
        }
        if (admobBanner != null) {
            return admobBanner.isReady();
        }
        return false;
    }
}
