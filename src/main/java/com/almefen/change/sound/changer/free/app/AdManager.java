package com.almefen.change.sound.changer.free.app;

import android.app.Activity;
import android.content.Context;

import com.almefen.change.sound.changer.free.app.ads.AdCallback;
import com.almefen.change.sound.changer.free.app.ads.AdConfig;
import com.almefen.change.sound.changer.free.app.ads.LoadingAdChain;
import com.almefen.change.sound.changer.free.app.ads.RewardedAdChain;

/**
 * The ads the screens use: the interstitial loaded on splash, the "reward" interstitial shown when
 * leaving a screen, and the rewarded video. Ads load with the application context.
 * <p>
 * A chain asks the Audience Network first (the Facebook* wrappers, in ads.admob) and Google Mobile
 * Ads second (the AdMob* wrappers, in ads.facebook), each with its own network's id.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private final LoadingAdChain interstitialChain =
            new LoadingAdChain(true, true, 0, AdConfig.facebookInterstitialId, AdConfig.adMobInterstitialId);
    private final LoadingAdChain rewardChain =
            new LoadingAdChain(true, true, 0, AdConfig.facebookInterstitialId, AdConfig.adMobInterstitialId);
    /**
     * There is no Audience Network rewarded id, so that side is disabled and only Google Mobile
     * Ads is asked.
     */
    private final RewardedAdChain videoChain =
            new RewardedAdChain(false, true, 1, AdConfig.emptyPlacementId, AdConfig.adMobRewardedId);

    public static AdManager getInstance() {
        return instance;
    }

    public void loadInterstitial(Context context, AdCallback callback) {
        interstitialChain.load(context.getApplicationContext(), callback);
    }

    public boolean isInterstitialReady() {
        return interstitialChain.isLoaded();
    }

    /**
     * Shows the loading dialog on the activity, then the ad once the dialog is dismissed.
     */
    public void showInterstitial(Activity activity) {
        interstitialChain.showLoadingDialog(activity);
    }

    public void loadReward(Context context, AdCallback callback) {
        rewardChain.load(context.getApplicationContext(), callback);
    }

    public boolean isRewardReady() {
        return rewardChain.isLoaded();
    }

    public void showReward() {
        rewardChain.showAd();
    }

    public void loadVideoReward(Context context, AdCallback callback) {
        videoChain.load(context.getApplicationContext(), callback);
    }
}
