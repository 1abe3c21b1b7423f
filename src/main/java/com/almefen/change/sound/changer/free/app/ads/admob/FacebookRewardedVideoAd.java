/*
 * Wraps a Facebook rewarded video and sends each SDK event to up to three AdListener2 targets.
 * These are the listener given to loadAd, a loadCallback set through setLoadCallback, and the
 * showCallback stored by the latest show. loadAd releases the previous ad, creates a new
 * RewardedVideoAd, attaches the forwarding listener and requests content. isReady and show then
 * act on that instance. onPause and onResume are empty hooks.
 */
package com.almefen.change.sound.changer.free.app.ads.admob;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

public class FacebookRewardedVideoAd {

    private Context context;
    private String placementId;
    /**
     * The listener reads this field when each event fires rather than capturing it at loadAd time.
     * Setting it later therefore redirects every event from then on.
     */
    private AdListener2 loadCallback;
    /**
     * Set by show and never cleared. It also receives the load and error events of any later
     * loadAd until another show replaces it.
     */
    private AdListener2 showCallback;
    private RewardedVideoAd rewardedVideoAd;

    public FacebookRewardedVideoAd(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    public void destroy(){
        if(rewardedVideoAd != null){
            rewardedVideoAd.destroy();
        }
    }

    public void loadAd(AdListener2 adListener){
        // The previous video, if any, is released before it is replaced.
        destroy();
        rewardedVideoAd = new RewardedVideoAd(context, placementId);
        // Each event goes first to the loadAd listener, then to loadCallback, then to
        // showCallback, skipping any that are null. An object placed in two of these slots
        // receives the event twice.
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if(adListener != null) {
                    adListener.onError(adError.getErrorCode());
                }
                if(FacebookRewardedVideoAd.this.loadCallback != null) {
                    FacebookRewardedVideoAd.this.loadCallback.onError(adError.getErrorCode());
                }
                if(FacebookRewardedVideoAd.this.showCallback != null) {
                    FacebookRewardedVideoAd.this.showCallback.onError(adError.getErrorCode());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(adListener != null) {
                    adListener.onLoaded();
                }
                if(FacebookRewardedVideoAd.this.loadCallback != null) {
                    FacebookRewardedVideoAd.this.loadCallback.onLoaded();
                }
                if(FacebookRewardedVideoAd.this.showCallback != null) {
                    FacebookRewardedVideoAd.this.showCallback.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                if(adListener != null) {
                    adListener.onCompleted();
                }
                if(FacebookRewardedVideoAd.this.loadCallback != null) {
                    FacebookRewardedVideoAd.this.loadCallback.onCompleted();
                }
                if(FacebookRewardedVideoAd.this.showCallback != null) {
                    FacebookRewardedVideoAd.this.showCallback.onCompleted();
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                if(adListener != null) {
                    adListener.onClosed();
                }
                if(FacebookRewardedVideoAd.this.loadCallback != null) {
                    FacebookRewardedVideoAd.this.loadCallback.onClosed();
                }
                if(FacebookRewardedVideoAd.this.showCallback != null) {
                    FacebookRewardedVideoAd.this.showCallback.onClosed();
                }
            }
        });

        // A request is sent only when the SDK reports no ad loaded on this instance.
        if(!rewardedVideoAd.isAdLoaded()){
            rewardedVideoAd.loadAd();
        }
    }

    public void setLoadCallback(AdListener2 loadCallback){
        this.loadCallback = loadCallback;
    }

    /**
     * This asks only the SDK's loaded flag. Unlike the Facebook interstitial, there is no
     * invalidation check.
     */
    public boolean isReady(){
        if(rewardedVideoAd != null){
            return rewardedVideoAd.isAdLoaded();
        }
        else{
            return false;
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * The callback is stored even when no ad exists, so it will still receive the events of a
     * later loadAd. show itself is not gated on isReady.
     */
    public void show(AdListener2 showCallback){
        this.showCallback = showCallback;
        if(rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }
}
