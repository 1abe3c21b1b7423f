/*
 * Adapts the shared tracker calls to FirebaseAnalytics, which is obtained once per instance from
 * the App instance; a purchase is recorded as an ordinary event named ecommerce_purchase with the
 * caller's parameters.
 */
package com.almefen.change.sound.changer.free.app.utils.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.almefen.change.sound.changer.free.app.frame.App;

/**
 * @function: Firebase 统计
 */
class FirebaseTracker implements AnalyticsTracker.Tracker {
    private FirebaseAnalytics analytics;

    FirebaseTracker() {
        analytics = FirebaseAnalytics.getInstance(App.getInstance());
    }

    @Override
    public void logPurchase(Bundle params) {
        logEvent("ecommerce_purchase", params);
    }

    @Override
    public void logEvent(String eventName, Bundle eventValue) {
        analytics.logEvent(eventName, eventValue);
    }
}
