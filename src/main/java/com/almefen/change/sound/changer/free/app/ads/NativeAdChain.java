/*
 * Loads a single native ad, trying the facebook instance first and falling back to the admob
 * instance, round after round, until one loads or the retry budget is spent. The two instance
 * fields are the shared state: each attempt destroys and replaces its own network's instance, and
 * a failure sets it to null. The getters read facebookNative while it is non-null and admobNative
 * otherwise, so the answer comes from whichever network the chain last reached.
 */
package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;

import com.almefen.change.sound.changer.free.app.ads.admob.FacebookNativeAd;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobNativeAd;

public class NativeAdChain {

    /**
     * Holds the current admob attempt; it is replaced on each new attempt and set to null on
     * failure.
     */
    private AdMobNativeAd admobNative;
    /**
     * Holds the current facebook attempt; while it is set, it alone answers getAdTitle,
     * getNativeAd and isAdLoaded.
     */
    private FacebookNativeAd facebookNative;
    private String adMobUnitId;
    private String facebookUnitId;
    private boolean facebookEnabled;
    private boolean admobEnabled;
    private int maxRetries;

    /**
     * Only stores settings; no request is made until load is called.
     */
    public NativeAdChain(boolean facebookEnabled, boolean admobEnabled, int maxRetries, String facebookUnitId, String adMobUnitId) {
        this.facebookEnabled = facebookEnabled;
        this.admobEnabled = admobEnabled;
        this.maxRetries = maxRetries;
        this.facebookUnitId = facebookUnitId;
        this.adMobUnitId = adMobUnitId;
    }

    /**
     * retry advances only after the admob side fails, or after each facebook failure when admob
     * is disabled. With only facebook enabled, maxRetries 2 means four requests (retry 0 to 3).
     */
    private void loadFacebook(Context context, AdListener2 adListener2, int retry) {
        // With facebook disabled, control goes straight to admob at the same retry. With both
        // networks disabled, nothing is requested and the listener is never called.
        if (facebookEnabled) {
            // The old instance is destroyed before a new one is built, so only one facebook
            // instance is held.
            if (facebookNative != null) {
                facebookNative.destroy();
                facebookNative = null;
            }
            facebookNative = new FacebookNativeAd(context, facebookUnitId);
            facebookNative.loadAd(new AdListener2() {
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
                    // Nulling the failed instance makes the getters below consult admobNative
                    // instead.
                    if (facebookNative != null) {
                        facebookNative.destroy();
                        facebookNative = null;
                    }
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (admobEnabled) {
                        // The same retry value moves on, so one round is a facebook failure
                        // followed by an admob failure. With both enabled and maxRetries 0, the
                        // requests run facebook 0, admob 0, facebook 1, admob 1, and then the
                        // chain fails.
                        loadAdMob(context, adListener2, retry);
                    } else {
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
            // Here retry arrives unchanged, so with facebook disabled and maxRetries 2, admob is
            // asked at retry 0, 1, 2 and 3, four requests, before onAdFailed.
            if (admobEnabled) {
                loadAdMob(context, adListener2, retry);
            }
        }
    }

    /**
     * Does not check admobEnabled; it is called only from loadFacebook branches that have already
     * checked it.
     */
    private void loadAdMob(Context context, AdListener2 adListener2, int retry) {
        if (admobNative != null) {
            admobNative.destroy();
            admobNative = null;
        }
        admobNative = new AdMobNativeAd(context, adMobUnitId);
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
                if (admobNative != null) {
                    admobNative.destroy();
                    admobNative = null;
                }
                // With facebook disabled, loadFacebook forwards straight back here, so admobNative
                // alone is retried until retry exceeds maxRetries.
                if (retry > maxRetries) {
                    // The caller sees only this last admob error code; earlier facebook errors are
                    // not forwarded.
                    if (adListener2 != null) {
                        adListener2.onAdFailed(errCode);
                    }
                } else {
                    loadFacebook(context, adListener2, retry + 1);
                }
            }

            @Override
            public void onAdLoaded() {
                // Only the event is passed on; the ad object is fetched afterwards through
                // getNativeAd.
                super.onAdLoaded();
                if (adListener2 != null) {
                    adListener2.onAdLoaded();
                }
            }
        });
    }

    /**
     * Releases whichever of the two instances exists.
     */
    public void destroy() {
        if (facebookNative != null) {
            facebookNative.destroy();
        }
        if (admobNative != null) {
            admobNative.destroy();
        }
    }

    /**
     * Each call starts a new chain at retry 0, and its first facebook attempt destroys the
     * facebook instance held at that moment.
     */
    public void load(Context context, AdListener2 adListener2) {
        loadFacebook(context, adListener2, 0);
    }

    /**
     * Returns an empty string when neither instance exists, as before load or after the final
     * failure.
     */
    public String getAdTitle() {
        if (facebookNative != null) {
            return facebookNative.getNetworkName();
        }
        if (admobNative != null) {
            return admobNative.getNetworkName();
        }
        return "";
    }

    /**
     * Like the other getters, facebookNative decides whenever it exists. It returns null when
     * neither exists.
     */
    public Object getNativeAd() {
        // Stays null when neither instance exists.
        Object object = null;
        if (facebookNative != null) {
            object = facebookNative.getNativeAd();
        } else if (admobNative != null) {
            object = admobNative.getNativeAd();
        }
        return object;
    }

    /**
     * facebookNative is checked first and decides even while it is still loading.
     */
    public boolean isAdLoaded() {
        if (facebookNative != null) {
            return facebookNative.isAdLoaded();
        }
        if (admobNative != null) {
            return admobNative.isAdLoaded();
        }
        return false;
    }
}
