// Plain stand-in for the subscription billing helper library (not the real library): it answers "unpaid".
package com.subs.billing.helper;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subscriptions. The store of this stand-in never takes a payment, so nothing is granted by
 * itself: only {@link #deliverTestPurchase(String)}, called by a test, makes the user VIP.
 */
public class BillingManager {
    private static final String TAG = "BillingManager";
    private static final BillingManager INSTANCE = new BillingManager();

    public interface PurchaseListener {
        void onPurchased(String sku);
    }

    public interface QueryListener {
        void onQueryFinished(List<String> skus);
    }

    private final List<PurchaseListener> purchaseListeners = new ArrayList<>();
    private boolean vip;

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /**
     * False until a purchase was delivered.
     */
    public boolean isVip() {
        return vip;
    }

    /**
     * The store answers unpaid: no purchase is reported and VIP stays false.
     */
    public void subscribe(Activity activity, String sku) {
        Log.i(TAG, "subscribe " + sku + ": not paid");
    }

    /**
     * Restore finds no subscription: a non-null listener gets an empty list.
     */
    public void querySubscriptions(QueryListener listener) {
        if (listener != null) {
            listener.onQueryFinished(Collections.<String>emptyList());
        }
    }

    public void addPurchaseListener(PurchaseListener listener) {
        purchaseListeners.add(listener);
    }

    public void removePurchaseListener(PurchaseListener listener) {
        purchaseListeners.remove(listener);
    }

    /**
     * Only tests call this: marks the user VIP and reports the purchase to every listener.
     */
    public void deliverTestPurchase(String sku) {
        vip = true;
        for (PurchaseListener listener : new ArrayList<>(purchaseListeners)) {
            listener.onPurchased(sku);
        }
    }
}
