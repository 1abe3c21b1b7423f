/*
 * Shows the splash for 4500 ms, then moves on to the home or VIP screen. In the meantime it
 * initializes UpdateChecker and starts loading the interstitial. MainActivity may show that ad
 * itself, or this load callback shows it later.
 */
package com.almefen.change.sound.changer.free.app;

import android.util.Log;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.ads.AdCallback;
import com.almefen.change.sound.changer.free.app.frame.App;
import com.almefen.change.sound.changer.free.app.frame.BaseActivity;
import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;
import com.almefen.change.sound.changer.free.app.utils.analytics.AnalyticsTracker;
import com.almefen.change.sound.changer.free.app.vip.VipActivity;

public class SplashActivity extends BaseActivity {

    private void navigateNext() {
        // Home opens when the user is VIP, isDeviceUnsafe is true or shouldBlock is false;
        // otherwise the VIP screen opens with source "splash".
        if (isVip() || UpdateChecker.isDeviceUnsafe() || !UpdateChecker.shouldBlock()) {
            MainActivity.start(this, 0);
        } else {
            VipActivity.open(this, "splash");
        }
        // The splash finishes in both branches, so back does not return to it.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        AnalyticsTracker.logEnterSplash();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        };
        UpdateChecker.getInstance().initialize(this);
        // Navigation waits 4500 ms whether or not the ad has loaded.
        postDelayed(runnable, 4500);
        AdManager.getInstance().loadInterstitial(this, new AdCallback() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v(SplashActivity.class.getName(), "open load success");
                // A late ad shows only if the app is in the foreground, the current activity's
                // class name contains the app's package and MainActivity found no ad ready.
                if (App.getInstance().isForeground() && App.getInstance().currentActivity != null
                        && App.getInstance().currentActivity.getComponentName().getClassName().contains("com.almefen.change.sound.changer.free.app")
                        && MainActivity.shouldShowAd) {
                    AdManager.getInstance().showInterstitial(App.getInstance().currentActivity);
                }
            }
        });
    }
}
