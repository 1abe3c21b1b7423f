package com.almefen.change.sound.changer.free.app.ads;

/**
 * Ad events in two families: the network wrappers call onLoaded, onError, onClosed and
 * onCompleted, which hand on to onAdLoaded, onAdFailed, onAdClosed and onRewarded, the methods
 * the chains and screens override. Every method does nothing by default.
 */
public class AdListener2 {

    public void onAdLoaded() {
    }

    public void onAdFailed(int errCode) {
    }

    public void onAdClosed() {
    }

    public void onRewarded() {
    }

    public void onLoaded() {
        onAdLoaded();
    }

    public void onError(int errCode) {
        onAdFailed(errCode);
    }

    public void onClosed() {
        onAdClosed();
    }

    /**
     * A finished rewarded video earns the reward.
     */
    public void onCompleted() {
        onRewarded();
    }
}
