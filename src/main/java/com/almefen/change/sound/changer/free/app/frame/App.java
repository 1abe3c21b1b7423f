/*
 * Application class that sets up app-wide helpers and state when the process starts. onCreate runs
 * the utility initializer and the referrer check. It then registers lifecycle callbacks, which
 * count started activities for isForeground and keep the resumed one in currentActivity. Last it
 * registers a purchase listener that logs each purchase with subscribeFrom and subscribeVariant as
 * they stand at that moment, so the log carries whatever was last written to them.
 */
package com.almefen.change.sound.changer.free.app.frame;

import android.app.Activity;
import android.os.Bundle;

import com.almefen.change.sound.changer.free.app.utils.analytics.AnalyticsTracker;
import com.almefen.change.sound.changer.free.app.utils.refer.ReferrerChecker;
import com.rate.us.five.stars.RateUsCallback;
import com.subs.billing.helper.BillingManager;
import com.subs.billing.helper.SubsApplication;

import app.util.UtilsInitializer;

/**
 * The application: sets up the helpers, asks for the install referrer, tracks the screen on top
 * and logs the rate choice and each successful subscription.
 */
public class App extends SubsApplication {

    /**
     * The last resumed activity; cleared when it is destroyed.
     */
    public Activity currentActivity;
    /**
     * Set by the subscription page: where it was opened from, and its variant.
     */
    public String subscribeFrom;
    public String subscribeVariant;

    /**
     * Each action string reported to this callback goes unchanged to AnalyticsTracker.logRate.
     */
    public RateUsCallback rateUsCallback = new RateUsCallback() {
        @Override
        public void onRateAction(String action) {
            AnalyticsTracker.logRate(action);
        }
    };

    /**
     * Number of started activities.
     */
    private int startedCount;

    /**
     * The cast holds as long as the running application is this class.
     */
    public static App getInstance() {
        return (App) SubsApplication.getInstance();
    }

    /**
     * Example: going from screen A to screen B starts B before A stops, so the count goes 1, 2, 1
     * and the app stays foreground throughout.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UtilsInitializer.initAll(this);
        ReferrerChecker.checkReferrer();
        // Activities started after this registration are counted. The callbacks run on the main
        // thread, so the counter is only changed from that one thread.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Overwritten on each resume, so it follows the screen most recently brought to
                // the front.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one recorded, so destroying a
                // screen in the background keeps the current one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        // Every purchase triggers the log, whatever its sku; the sku itself is not logged.
        BillingManager.getInstance().addPurchaseListener(new BillingManager.PurchaseListener() {
            @Override
            public void onPurchased(String sku) {
                AnalyticsTracker.logSubscribe(subscribeFrom, subscribeVariant);
            }
        });
    }
}
