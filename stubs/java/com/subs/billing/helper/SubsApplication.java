// Plain stand-in for the subscription billing helper library (not the real library): it answers "unpaid".
package com.subs.billing.helper;

import android.app.Application;

/**
 * The application the billing helper works in; the app's own Application extends it.
 */
public class SubsApplication extends Application {
    private static SubsApplication instance;

    public static SubsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
