/*
 * Wraps an AdMob banner behind the same methods as the Facebook banner. loadAd destroys the old
 * AdView, builds a new SMART_BANNER view for the ad unit, sends a default AdRequest, and passes
 * load and failure to an AdListener2. The listener sets the adLoaded flag that isReady returns,
 * and attachTo places the current view in a container. Only onAdLoaded and onAdFailedToLoad do
 * work; the other overrides just call the base class.
 */
package com.almefen.change.sound.changer.free.app.ads.facebook;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

public class AdMobBannerAd {
    private Context context;
    private String placementId;
    private AdView adView;
    /**
     * Package-private. It is written by the AdView's listener and cleared at the start of each
     * load.
     */
    boolean adLoaded;

    public AdMobBannerAd(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
        adLoaded = false;
    }

    public void destroy(){
        if(adView != null){
            adView.destroy();
        }
    }

    /**
     * The banner is removed from any earlier parent before it is added, because Android will not
     * add a view that already has a parent. The container's other children are cleared so it shows
     * only the banner. A null container is ignored.
     */
    public void attachTo(ViewGroup container){
        if(container != null){
            ViewGroup prev = (ViewGroup) adView.getParent();
            if (prev != null) {
                prev.removeView(adView);
            }

            if (adView.getParent() == null) {
                container.removeAllViews();
                container.addView(adView);
            }
        }
    }

    public void loadAd(AdListener2 adListener){
        // Each call destroys and replaces the previous AdView; isReady waits for the new one.
        destroy();
        adLoaded = false;
        adView = new AdView(context);
        // SMART_BANNER lets the SDK choose the banner size to fit the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(placementId);

        // A builder with nothing set produces a request with default settings.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLoaded = false;
                if(adListener != null) {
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
                adLoaded = true;
                if(adListener != null) {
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
        // Readiness rests only on the last listener callback. The SDK is not asked again here.
        if(adView != null){
            return adLoaded;
        }
        else{
            return false;
        }
    }
}
