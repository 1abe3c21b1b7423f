package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;

import com.almefen.change.sound.changer.free.app.ads.admob.FacebookNativeAdsManager;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobNativeAdsLoader;

import java.util.ArrayList;

/**
 * List version of the chain. It asks one network for count ads at once and falls back between the
 * two like the other chains.
 */
public class AdListChain {

    private FacebookNativeAdsManager admobBanner;
    private AdMobNativeAdsLoader facebookBanner;
    private boolean facebookEnabled;
    private boolean admobEnabled;
    private int maxRetries;
    private String facebookUnitId;
    private String adMobUnitId;


    public AdListChain(boolean admobEnabled, boolean facebookEnabled, int maxRetries, String adMobUnitId, String facebookUnitId) {
        this.admobEnabled = admobEnabled;
        this.facebookEnabled = facebookEnabled;
        this.maxRetries = maxRetries;
        this.adMobUnitId = adMobUnitId;
        this.facebookUnitId = facebookUnitId;
    }

    /**
     * count is passed unchanged to every retry and to the fallback, so each attempt asks for the
     * same number of ads.
     */
    private void loadAdMob(int count, Context context, AdListener2 adListener2, int retry) {
        if (admobEnabled) {
            if (admobBanner != null) {
                admobBanner.destroy();
                admobBanner = null;
            }
            admobBanner = new FacebookNativeAdsManager(context, adMobUnitId);
            admobBanner.loadAds(count, new AdListener2() {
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
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (facebookEnabled) {
                        // The same retry value goes on to the facebook side. With both enabled and
                        // maxRetries 1, the order is admob 0, facebook 0, admob 1, facebook 1,
                        // admob 2, facebook 2, then onAdFailed.
                        loadFacebook(count, context, adListener2, retry);
                    } else {
                        if (retry > maxRetries) {
                            if (adListener2 != null) {
                                adListener2.onAdFailed(errCode);
                            }
                        } else {
                            loadAdMob(count, context, adListener2, retry + 1);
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
            // If both networks are disabled, the listener gets no callback at all.
            if (facebookEnabled) {
                loadFacebook(count, context, adListener2, retry);
            }
        }
    }

    private void loadFacebook(int count, Context context, AdListener2 adListener2, int retry) {
        if (facebookBanner != null) {
            facebookBanner.destroy2();
            facebookBanner = null;
        }
        facebookBanner = new AdMobNativeAdsLoader(context, facebookUnitId);
        facebookBanner.loadAds2(count, new AdListener2() {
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
                if (facebookBanner != null) {
                    facebookBanner.destroy2();
                    facebookBanner = null;
                }
                if (retry > maxRetries) {
                    if (adListener2 != null) {
                        adListener2.onAdFailed(errCode);
                    }
                } else {
                    // Only a facebook failure raises retry. With admob disabled, loadAdMob
                    // forwards straight back to loadFacebook with the new value.
                    loadAdMob(count, context, adListener2, retry + 1);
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

    /**
     * Returns null, not an empty list, when neither loader exists, so callers must check for it.
     */
    public ArrayList<Object> getAds() {
        if (admobBanner != null) {
            return admobBanner.getAds();
        }
        if (facebookBanner != null) {
            return facebookBanner.getNativeAds();
        }
        return null;
    }

    public void load(int count, Context context, AdListener2 adListener2) {
        loadAdMob(count, context, adListener2, 0);
    }

    /**
     * Returns 0 when no loader exists.
     */
    public int getAdCount() {
        int count;
        if (admobBanner != null) {
            count = admobBanner.getAdCount();
        } else {
            count = facebookBanner != null ? facebookBanner.getAdCount() : 0;
        }
        return count;
    }

    public String getAdTitle() {
        if (admobBanner != null) {
            return admobBanner.getDefaultPlacement();
        }
        if (facebookBanner != null) {
            return facebookBanner.getDefaultPlacement();
        }
        return "";
    }

    /**
     * Only admobBanner supplies single ads here. With only facebookBanner loaded, this returns
     * null even when hasAds is true.
     */
    public Object getAdObject() {
        if (admobBanner != null) {
            return admobBanner.nextAd();
        }
        return null;
    }

    /**
     * True only when the active loader reports at least one ad. admobBanner is consulted first
     * whenever it exists.
     */
    public boolean hasAds() {
        if (admobBanner != null) {
            return admobBanner.getAdCount() > 0;
        }
        if (facebookBanner != null) {
            return facebookBanner.getAdCount() > 0;
        }
        return false;
    }
}
