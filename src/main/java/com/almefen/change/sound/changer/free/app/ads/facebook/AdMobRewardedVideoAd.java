/*
 * Wraps AdMob's rewarded video, using the instance returned by
 * MobileAds.getRewardedVideoAdInstance. Each event goes to up to three AdListener2 targets: the
 * listener given to loadAd, a loadCallback, and the showCallback stored by show. loadAd installs
 * the forwarding listener and requests a video if none is loaded. The reward event is reported as
 * onCompleted, and closing a video immediately requests the next one. pause, resume and destroy
 * pass the stored context to the SDK's calls of the same names.
 */
package com.almefen.change.sound.changer.free.app.ads.facebook;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

public class AdMobRewardedVideoAd {
    private Context context;
    private String placementId;
    /**
     * The listener reads this field when each event fires, so setting it after loadAd still
     * redirects later events.
     */
    private AdListener2 loadCallback;
    /**
     * Set by show and never cleared. It also receives the load, error and close events of later
     * videos until another show replaces it.
     */
    private AdListener2 showCallback;
    private RewardedVideoAd rewardedVideoAd;

    public AdMobRewardedVideoAd(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    public void destroy(){
        if(rewardedVideoAd != null){
            rewardedVideoAd.destroy(context);
        }
    }

    public void loadAd(AdListener2 adListener){
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                if(adListener != null) {
                    adListener.onCompleted();
                }
                if(loadCallback != null) {
                    loadCallback.onCompleted();
                }
                if(showCallback != null) {
                    showCallback.onCompleted();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Request the next video as soon as this one is closed
                rewardedVideoAd.loadAd(placementId, new AdRequest.Builder().build());
                // The reload starts before the callbacks run, so when the next video finishes
                // loading it reaches all three targets as onLoaded.
                if(adListener != null) {
                    adListener.onClosed();
                }
                if(loadCallback != null) {
                    loadCallback.onClosed();
                }
                if(showCallback != null) {
                    showCallback.onClosed();
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if(adListener != null) {
                    adListener.onError(i);
                }
                if(loadCallback != null) {
                    loadCallback.onError(i);
                }
                if(showCallback != null) {
                    showCallback.onError(i);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                if(adListener != null) {
                    adListener.onLoaded();
                }
                if(loadCallback != null) {
                    loadCallback.onLoaded();
                }
                if(showCallback != null) {
                    showCallback.onLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        // If the instance already holds a loaded video, no request is sent and this call produces
        // no onLoaded.
        if(!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(placementId, new AdRequest.Builder().build());
        }
    }

    public void setLoadCallback(AdListener2 loadCallback){
        this.loadCallback = loadCallback;
    }

    public boolean isReady(){
        if(rewardedVideoAd != null){
            return rewardedVideoAd.isLoaded();
        }
        else{
            return false;
        }
    }

    /**
     * The pause and resume calls tell the SDK about activity lifecycle changes. Both use the
     * context given to the constructor, and both do nothing before loadAd.
     */
    public void pause() {
        if(rewardedVideoAd != null){
            rewardedVideoAd.pause(context);
        }
    }

    public void resume() {
        if(rewardedVideoAd != null){
            rewardedVideoAd.resume(context);
        }
    }

    /**
     * The callback is stored even when no ad exists. show is not gated on isReady, so showing an
     * unloaded video is left to the SDK.
     */
    public void show(AdListener2 showCallback){
        this.showCallback = showCallback;
        if(rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }
}
