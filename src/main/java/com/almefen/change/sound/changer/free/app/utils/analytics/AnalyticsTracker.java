/*
 * Sends app analytics events to Facebook and Firebase at once through one shared tracker. Each
 * static helper builds a Bundle of parameters and passes it, with an event name, to the composite
 * tracker, which forwards the same call to both backends. Subscription events go through
 * logPurchase, so each backend chooses its own event name for them.
 */
package com.almefen.change.sound.changer.free.app.utils.analytics;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnalyticsTracker {
    /**
     * Backend contract: logEvent passes the name and bundle through, while logPurchase carries
     * only parameters and each backend names the event itself.
     */
    interface Tracker {
        /**
         * 记录购买行为
         *
         * @param params 参数
         */
        void logPurchase(Bundle params);

        /**
         * 记录事件
         *
         * @param eventName  事件名
         * @param eventValue 参数值
         */
        void logEvent(String eventName, Bundle eventValue);
    }

    /**
     * 同时向多平台发送
     */
    private static class CompositeTracker implements Tracker {
        /**
         * In both methods Facebook is called before Firebase, so an exception from the first call
         * would stop the second.
         */
        private Tracker facebookTracker = new FacebookTracker();
        private Tracker firebaseTracker = new FirebaseTracker();

        @Override
        public void logPurchase(Bundle params) {
            facebookTracker.logPurchase(params);
            firebaseTracker.logPurchase(params);
        }

        @Override
        public void logEvent(String eventName, Bundle eventValue) {
            facebookTracker.logEvent(eventName, eventValue);
            firebaseTracker.logEvent(eventName, eventValue);
        }
    }

    /**
     * Built when the class is first initialised, so both backends, and their application lookups,
     * are created at the first call to any static method here.
     */
    private static Tracker tracker = new CompositeTracker();

    public static void logJumpMain() {
        Bundle bundle = new Bundle();
        tracker.logEvent("jumpmain", bundle);
    }

    public static void logReferStatus(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        tracker.logEvent("refer_api", bundle);
    }

    public static void logReferOk(String refer, long clickTime, long installTime) {
        Bundle bundle = new Bundle();

        // The timestamps arrive in seconds and are multiplied by 1000 for Date; e.g. clickTime 90
        // becomes 90000 ms, formatted in the default time zone as
        // year-month-day-hour-minute-second joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        bundle.putString("refer", refer);
        bundle.putString("refer_click_time", sdf.format(new Date(clickTime * 1000L)));
        bundle.putString("install_begin_time", sdf.format(new Date(installTime * 1000L)));
        tracker.logEvent("refer_ok", bundle);
    }

    public static void logSubscribe(String from, String subscribePage) {
        Bundle bundle = new Bundle();

        bundle.putString("from", from);
        bundle.putString("subscribepage", subscribePage);
        // Routed through logPurchase, so the event name comes from each backend and not from here.
        tracker.logPurchase(bundle);
    }

    public static void logPageAction(String from, String page, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("from", from);
        // The page string itself is the event name, e.g. subscribepage_new, with action and from
        // as its parameters.
        tracker.logEvent(page, bundle);
    }

    public static void logEnterSplash() {
        Bundle bundle = new Bundle();
        tracker.logEvent("enter_splash", bundle);
    }

    /**
     * 统计通过广播收到的 referrer
     */
    public static void logBroadcastRefer(String refer) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        tracker.logEvent("broadcast_refer", bundle);
    }

    /**
     * 记录评论统计
     *
     * @param action : 记录当前点击事件
     */
    public static void logRate(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        tracker.logEvent("rate", bundle);
    }
}
