/*
 * Wraps an AdMob InterstitialAd. loadAd creates a new instance for the ad unit, sends a default
 * AdRequest, and passes load, failure and close events to an AdListener2. isReady asks the SDK's
 * isLoaded, and show displays the ad. reload sends a fresh request on the same instance, so the
 * existing listener keeps receiving events. destroy only drops the reference, after which isReady
 * returns false and reload and show do nothing.
 */
package com.almefen.change.sound.changer.free.app.ads.facebook;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

public class AdMobInterstitialAd {

    private Context context;
    private String placementId;
    private InterstitialAd interstitialAd;

    public AdMobInterstitialAd(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    public void destroy(){
        if(interstitialAd != null){
            interstitialAd = null;
        }
    }

    /**
     * Each call puts a new instance in the field, so later isReady, reload and show act only on
     * the newest one.
     */
    public void loadAd(AdListener2 adListener){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(placementId);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adListener != null) {
                    adListener.onClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (adListener != null) {
                    adListener.onError(i);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adListener != null) {
                    adListener.onLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    public boolean isReady(){
        if(interstitialAd != null){
            return interstitialAd.isLoaded();
        }
        else{
            return false;
        }
    }

    /**
     * A new AdRequest is built for every reload. The listener attached by the last loadAd stays on
     * the instance and reports the result.
     */
    public void reload(){
        if(interstitialAd != null){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * This is not gated on isReady. Showing before the load finishes is left to the SDK.
     */
    public void show(){
        if(interstitialAd != null){
            interstitialAd.show();
        }
    }

}
