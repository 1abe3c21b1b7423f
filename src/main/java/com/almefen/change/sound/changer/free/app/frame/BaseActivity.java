package com.almefen.change.sound.changer.free.app.frame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.subs.billing.helper.BillingManager;

/**
 * Base screen: sets the layout, then calls initViews and setListeners. Runnables posted here run
 * on the main thread and are dropped when the screen is destroyed. A successful subscription,
 * from any screen, calls onSubscribeSuccess.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BillingManager.PurchaseListener purchaseListener = new BillingManager.PurchaseListener() {
        @Override
        public void onPurchased(String sku) {
            onSubscribeSuccess();
        }
    };

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager.getInstance().addPurchaseListener(purchaseListener);
        setContentView(getLayoutId());
        initViews();
        setListeners();
    }

    /**
     * Runs after setContentView.
     */
    protected void initViews() {
    }

    /**
     * Runs after initViews.
     */
    protected void setListeners() {
    }

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    protected void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    protected boolean isVip() {
        return BillingManager.getInstance().isVip();
    }

    /**
     * Starts the purchase of sku; success arrives at onSubscribeSuccess.
     */
    protected void subscribe(String sku) {
        BillingManager.getInstance().subscribe(this, sku);
    }

    protected void onSubscribeSuccess() {
        hideDiamond();
    }

    /**
     * Screens with a diamond (the way to the subscription page) hide it here.
     */
    protected void hideDiamond() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance().removePurchaseListener(purchaseListener);
        handler.removeCallbacksAndMessages(null);
    }
}
