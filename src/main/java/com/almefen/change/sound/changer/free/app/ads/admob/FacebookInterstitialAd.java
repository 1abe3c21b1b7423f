/*
 * Wraps a Facebook full-screen interstitial. loadAd creates the SDK ad for the placement, starts
 * loading, and passes load, error and dismissal events to one AdListener2. isReady asks the SDK
 * whether the ad is loaded and still valid, and show displays it. reload requests new content on
 * the same instance. destroy, isReady, reload and show all do nothing, or return false, when no ad
 * has been created.
 */
package com.almefen.change.sound.changer.free.app.ads.admob;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

public class FacebookInterstitialAd {

    private Context context;
    private String placementId;
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAd(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    public void destroy(){
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
    }

    public void loadAd(AdListener2 adListener){
        // Each call destroys the previous instance and creates a new one; reload reuses the current
        // one and keeps its listener.
        destroy();
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Display, click and impression events are received but not passed on. Of the display
            // events, only dismissal reaches the caller.
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if(adListener != null) {
                    adListener.onClosed();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(adListener != null) {
                    adListener.onError(adError.getErrorCode());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(adListener != null) {
                    adListener.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    public boolean isReady(){
        // Readiness comes entirely from the SDK's loaded flag and its invalidation check. Unlike
        // the banner wrapper, this class keeps no adLoaded field of its own.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    /**
     * A null ad means loadAd never ran, and then nothing is requested. Otherwise the same instance
     * loads again, and its events still go to the AdListener2 given to the last loadAd.
     */
    public void reload(){
        if(interstitialAd != null){
            interstitialAd.loadAd();
        }
    }

    /**
     * This does not check isReady. Showing an ad that has not finished loading is left to the SDK.
     */
    public void show(){
        if(interstitialAd != null){
            interstitialAd.show();
        }
    }

}
