/*
 * Requests a batch of native ads of a given count, trying the facebook loader first and falling
 * back to the admob loader, round after round, until one loads or the retry budget is spent. The
 * two loader fields are the shared state: each attempt destroys and replaces its own network's
 * loader, and a failure sets it to null. Every getter reads from facebookAds while it is non-null
 * and otherwise from admobAds, so which loader answers depends on how far the chain has got.
 */
package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;

import com.almefen.change.sound.changer.free.app.ads.admob.FacebookNativeAdsManager;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobNativeAdsLoader;

import java.util.ArrayList;

public class AdListChain {

    /**
     * Set at the start of each facebook attempt and cleared only when that attempt fails, so while
     * it is set it answers every getter, even before its ads arrive.
     */
    private FacebookNativeAdsManager facebookAds;
    private AdMobNativeAdsLoader admobAds;
    private boolean admobEnabled;
    private boolean facebookEnabled;
    private int maxRetries;
    private String adMobUnitId;
    private String facebookUnitId;


    /**
     * Only stores settings; nothing is requested until load. A negative maxRetries still allows
     * one round: with both networks enabled and maxRetries -1, facebook 0 and admob 0 fail, and
     * then 0 > -1 ends the chain.
     */
    public AdListChain(boolean facebookEnabled, boolean admobEnabled, int maxRetries, String facebookUnitId, String adMobUnitId) {
        this.facebookEnabled = facebookEnabled;
        this.admobEnabled = admobEnabled;
        this.maxRetries = maxRetries;
        this.facebookUnitId = facebookUnitId;
        this.adMobUnitId = adMobUnitId;
    }

    /**
     * count goes unchanged to every attempt on either network, so a retry asks for the same batch
     * size. With both networks disabled, no request is made and adListener2 gets no callback at
     * all.
     */
    private void loadFacebook(int count, Context context, AdListener2 adListener2, int retry) {
        if (facebookEnabled) {
            // The previous loader is destroyed before a new one is built, so at most one facebook
            // loader is held.
            if (facebookAds != null) {
                facebookAds.destroy();
                facebookAds = null;
            }
            facebookAds = new FacebookNativeAdsManager(context, facebookUnitId);
            facebookAds.loadAds(count, new AdListener2() {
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
                    // Clearing the field hands the getters over to admobAds.
                    if (facebookAds != null) {
                        facebookAds.destroy();
                        facebookAds = null;
                    }
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (admobEnabled) {
                        // The same retry value goes on to the admob side. With both enabled and
                        // maxRetries 1, the order is facebook 0, admob 0, facebook 1, admob 1,
                        // facebook 2, admob 2, then onAdFailed.
                        loadAdMob(count, context, adListener2, retry);
                    } else {
                        // With admob disabled and maxRetries 0, facebook is asked at retry 0 and
                        // 1, and 1 > 0 then ends the chain with the last facebook error code.
                        if (retry > maxRetries) {
                            if (adListener2 != null) {
                                adListener2.onAdFailed(errCode);
                            }
                        } else {
                            loadFacebook(count, context, adListener2, retry + 1);
                        }
                    }
                }

                // The ads themselves are not passed along; the caller reads them afterwards
                // through getAds, getAdObject or getAdCount.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (adListener2 != null) {
                        adListener2.onAdLoaded();
                    }
                }
            });
        } else {
            // Facebook is skipped with retry unchanged, so admob gets its attempt at the same
            // round number.
            if (admobEnabled) {
                loadAdMob(count, context, adListener2, retry);
            }
        }
    }

    /**
     * Does not check admobEnabled itself; it is reached only from loadFacebook paths that have
     * already checked it.
     */
    private void loadAdMob(int count, Context context, AdListener2 adListener2, int retry) {
        if (admobAds != null) {
            admobAds.destroy();
            admobAds = null;
        }
        admobAds = new AdMobNativeAdsLoader(context, adMobUnitId);
        admobAds.loadAds(count, new AdListener2() {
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
                if (admobAds != null) {
                    admobAds.destroy();
                    admobAds = null;
                }
                // When this ends the chain, the caller gets only this admob error code; the
                // facebook error from the same round is never forwarded.
                if (retry > maxRetries) {
                    if (adListener2 != null) {
                        adListener2.onAdFailed(errCode);
                    }
                } else {
                    // Only an admob failure raises retry. With facebook disabled, loadFacebook
                    // forwards straight back to loadAdMob with the new value.
                    loadFacebook(count, context, adListener2, retry + 1);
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
     * Returns null, not an empty list, when neither loader exists, as before load or after the
     * final failure, so callers must check for null.
     */
    public ArrayList<Object> getAds() {
        if (facebookAds != null) {
            return facebookAds.getAds();
        }
        if (admobAds != null) {
            return admobAds.getNativeAds();
        }
        return null;
    }

    public void load(int count, Context context, AdListener2 adListener2) {
        loadFacebook(count, context, adListener2, 0);
    }

    /**
     * Falls back to 0 when neither loader exists, so it can be called at any time without a null
     * check.
     */
    public int getAdCount() {
        int count;
        if (facebookAds != null) {
            count = facebookAds.getAdCount();
        } else {
            count = admobAds != null ? admobAds.getAdCount() : 0;
        }
        return count;
    }

    /**
     * Returns the name reported by the loader that decides, or an empty string when neither
     * exists.
     */
    public String getAdTitle() {
        if (facebookAds != null) {
            return facebookAds.getNetworkName();
        }
        if (admobAds != null) {
            return admobAds.getNetworkName();
        }
        return "";
    }

    /**
     * Only facebookAds supplies single ads here. With only admobAds loaded, this returns
     * null even when hasAds is true.
     */
    public Object getAdObject() {
        if (facebookAds != null) {
            return facebookAds.nextAd();
        }
        return null;
    }

    /**
     * True only when the active loader reports at least one ad. facebookAds is consulted first
     * whenever it exists.
     */
    public boolean hasAds() {
        if (facebookAds != null) {
            return facebookAds.getAdCount() > 0;
        }
        if (admobAds != null) {
            return admobAds.getAdCount() > 0;
        }
        return false;
    }
}
