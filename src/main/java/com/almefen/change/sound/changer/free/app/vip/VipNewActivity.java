/*
 * Alternative subscription page variant: its sub-layout has a try free button that subscribes to
 * the year sku and a subscribe now button that subscribes to the month sku, each click logged
 * under the page name subscribepage_new.
 */
package com.almefen.change.sound.changer.free.app.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.utils.analytics.AnalyticsTracker;

public class VipNewActivity extends BaseVipActivity {
    /**
     * Builds the same from extra as the origin page and adds FLAG_ACTIVITY_NEW_TASK when started
     * from a non-Activity context.
     */
    public static void launchNew(Context context, String from) {
        Intent intent = new Intent(context, VipNewActivity.class);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.try_free_cl)
    void onTryFreeClick() {
        subscribe("year");
        AnalyticsTracker.logPageAction(fromSource, getSubscribePage(), "click_year");
    }

    @OnClick(R.id.subscribe_now_cl)
    void onSubscribeNowClick() {
        subscribe("month");
        AnalyticsTracker.logPageAction(fromSource, getSubscribePage(), "click_month");
    }

    @Override
    protected String getVariantName() {
        return VARIANT_NEW;
    }

    @Override
    protected int getSubLayoutId() {
        return R.layout.layout_vip_new;
    }
}
