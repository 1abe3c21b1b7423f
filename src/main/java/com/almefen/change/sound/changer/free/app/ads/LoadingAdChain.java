package com.almefen.change.sound.changer.free.app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.ads.admob.FacebookInterstitialAd;
import com.almefen.change.sound.changer.free.app.ads.facebook.AdMobInterstitialAd;
import com.almefen.change.sound.changer.free.app.widget.LoadingDialog;

/**
 * Interstitial version of the two-network chain, plus a loading dialog that shows the ad when it
 * is dismissed.
 */
public class LoadingAdChain {

    private FacebookInterstitialAd facebookAd;
    private AdMobInterstitialAd admobAd;
    private String adMobUnitId;
    private String facebookUnitId;
    private boolean facebookEnabled;
    private boolean admobEnabled;
    private int maxRetries;
    private LoadingDialog loadingDialog;

    public LoadingAdChain(boolean facebookEnabled, boolean admobEnabled, int maxRetries, String facebookUnitId, String adMobUnitId) {
        this.facebookEnabled = facebookEnabled;
        this.admobEnabled = admobEnabled;
        this.maxRetries = maxRetries;
        this.facebookUnitId = facebookUnitId;
        this.adMobUnitId = adMobUnitId;
    }

    /**
     * retry grows only after the admob side fails, or after each facebook failure when admob is
     * disabled. With both enabled and maxRetries 0, the order is facebook 0, admob 0, facebook 1,
     * admob 1, then onAdFailed.
     */
    private void loadFacebook(Context context, AdListener2 adListener2, int retry) {
        if (facebookEnabled) {
            if (facebookAd != null) {
                facebookAd.destroy();
                facebookAd = null;
            }
            facebookAd = new FacebookInterstitialAd(context, facebookUnitId);
            facebookAd.loadAd(new AdListener2() {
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
                    if (facebookAd != null) {
                        facebookAd.destroy();
                        facebookAd = null;
                    }
                    // Fall back to the other network, or retry until maxRetries is exceeded
                    if (admobEnabled) {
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
            // With both networks disabled, no request is made and the listener is not called.
            if (admobEnabled) {
                loadAdMob(context, adListener2, retry);
            }
        }
    }

    private void loadAdMob(Context context, AdListener2 adListener2, int retry) {
        if (admobAd != null) {
            admobAd.destroy();
            admobAd = null;
        }
        admobAd = new AdMobInterstitialAd(context, adMobUnitId);
        admobAd.loadAd(new AdListener2() {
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
                if (admobAd != null) {
                    admobAd.destroy();
                    admobAd = null;
                }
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

    public void showLoadingDialog(final Context context) {
        // Without a context no dialog can be built, so the ad is shown at once if one is ready.
        if (context == null) {
            showAd();
            return;
        }
        try {
            // A dialog on screen means a delayed dismiss is still pending. Returning here avoids a
            // second dialog and a second showAd.
            if (loadingDialog != null) {
                return;
            }
            loadingDialog = new LoadingDialog(context, R.style.loadingdialog);
            // The back key cannot cancel it, so the dismiss, and with it showAd, comes from the
            // delayed runnable.
            loadingDialog.setCancelable(false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showAd();
                }
            });
            loadingDialog.show();

            // The ad is shown once the dialog is dismissed after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            // Clearing the field lets the next call open a new dialog.
                            loadingDialog = null;
                        }
                    } catch (Throwable ignore) {
                        // A dismiss that throws (its activity is gone) still frees the next call.
                        loadingDialog = null;
                    }
                }
            }, 2000);
        } catch (Throwable ignore) {
            // The dialog could not be shown, so no dismiss follows; the next call may try again.
            loadingDialog = null;
        }
    }

    /**
     * Bound to the main looper so the 2000 ms dismiss runs on the UI thread, whichever thread
     * calls showLoadingDialog. Field initializers run before the constructor body, so it exists
     * even though it is declared below its first use.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void load(Context context, AdListener2 adListener2) {
        loadFacebook(context, adListener2, 0);
    }

    /**
     * The facebook instance decides while it exists, even while still loading. It is set to null
     * only on its own failure.
     */
    public boolean isLoaded() {
        if (facebookAd != null) {
            return facebookAd.isReady();
        }
        if (admobAd != null) {
            return admobAd.isReady();
        }
        return false;
    }

    public void destroy() {
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        if (admobAd != null) {
            admobAd.destroy();
        }
    }

    /**
     * Shows the first ready instance, facebook first, so one call shows one ad; one that is null or
     * still loading is skipped without notice.
     */
    public void showAd() {
        if (facebookAd != null && facebookAd.isReady()) {
            facebookAd.show();
        } else if (admobAd != null && admobAd.isReady()) {
            admobAd.show();
        }
    }
}
