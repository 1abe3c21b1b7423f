/*
 * Adapts the shared tracker calls to a Facebook AppEventsLogger, which is created once per
 * instance from SubsApplication's instance; a purchase is recorded as a plain event named
 * subscribe_success.
 */
package com.almefen.change.sound.changer.free.app.utils.analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.subs.billing.helper.SubsApplication;

/**
 * @function: Facebook 统计
 */
class FacebookTracker implements AnalyticsTracker.Tracker {
    private final AppEventsLogger logger;

    FacebookTracker() {
        logger = AppEventsLogger.newLogger(SubsApplication.getInstance());
    }

    @Override
    public void logPurchase(Bundle params) {
        logEvent("subscribe_success", params);
    }

    @Override
    public void logEvent(String eventName, Bundle eventValue) {
        logger.logEvent(eventName, eventValue);
    }
}
