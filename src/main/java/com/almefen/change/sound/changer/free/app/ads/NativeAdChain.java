package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;

import com.almefen.change.sound.changer.free.app.ads.admob.FacebookNativeAd;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobNativeAd;

/**
 * Native-ad version of the two-network chain. Results are read through getAdTitle, getNativeAd and
 * isAdLoaded.
 */
public class NativeAdChain {

    private com.almefen.change.sound.changer.free.app.ads.facebook.AdMobNativeAd facebookNative;
    private FacebookNativeAd admobNative;
    private String facebookUnitId;
    private String adMobUnitId;
    private boolean admobEnabled;
    private boolean facebookEnabled;
    private int maxRetries;

    public NativeAdChain(boolean admobEnabled, boolean facebookEnabled, int maxRetries, String adMobUnitId, String facebookUnitId) {
        this.admobEnabled = admobEnabled;
        this.facebookEnabled = facebookEnabled;
        this.maxRetries = maxRetries;
        this.adMobUnitId = adMobUnitId;
        this.facebookUnitId = facebookUnitId;
    }

    /**
     * retry advances only after the facebook side fails, or after each admob failure when facebook
     * is disabled. With only admob enabled, maxRetries 2 means four requests (retry 0 to 3).
     */
    private void loadAdMob(Context context, AdListener2 adListener2, int retry) {
        if (admobEnabled) {
            if (admobNative != null) {
                admobNative.destroy();
                admobNative = null;
            }
            admobNative = new FacebookNativeAd(context, adMobUnitId);
            admobNative.loadAd(new AdListener2() {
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
                    // Nulling the failed instance makes the getters below consult facebookNative
                    // instead.
                    if (admobNative != null) {
                        admobNative.destroy();
                        admobNative = null;
                    }
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (facebookEnabled) {
                        loadFacebook(context, adListener2, retry);
                    } else {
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
            // If both networks are disabled, nothing is loaded and adListener2 receives no
            // callback.
            if (facebookEnabled) {
                loadFacebook(context, adListener2, retry);
            }
        }
    }

    private void loadFacebook(Context context, AdListener2 adListener2, int retry) {
        if (facebookNative != null) {
            facebookNative.destroy();
            facebookNative = null;
        }
        facebookNative = new AdMobNativeAd(context, facebookUnitId);
        facebookNative.loadAd2(new AdListener2() {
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
                if (facebookNative != null) {
                    facebookNative.destroy();
                    facebookNative = null;
                }
                // With admob disabled, loadAdMob forwards straight back here, so facebookNative
                // alone is retried until retry exceeds maxRetries.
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
        if (admobNative != null) {
            admobNative.destroy();
        }
        if (facebookNative != null) {
            facebookNative.destroy();
        }
    }

    public void load(Context context, AdListener2 adListener2) {
        loadAdMob(context, adListener2, 0);
    }

    /**
     * Returns an empty string rather than null when neither instance exists.
     */
    public String getAdTitle() {
        if (admobNative != null) {
            return admobNative.getDefaultPlacement();
        }
        if (facebookNative != null) {
            return facebookNative.getDefaultPlacement();
        }
        return "";
    }

    /**
     * Like the other getters, admobNative decides whenever it exists. It returns null when neither
     * exists.
     */
    public Object getNativeAd() {
        Object object = null;
        if (admobNative != null) {
            object = admobNative.getNativeAd();
        } else if (facebookNative != null) {
            object = facebookNative.getNativeAd();
        }
        return object;
    }

    /**
     * admobNative is checked first and decides even while it is still loading.
     */
    public boolean isAdLoaded() {
        if (admobNative != null) {
            return admobNative.isAdLoaded();
        }
        if (facebookNative != null) {
            return facebookNative.isAdLoaded();
        }
        return false;
    }
}
