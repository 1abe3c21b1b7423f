/*
 * Original subscription page variant, with a month option and a year option. Its views come from
 * layout_vip_origin through the base class. The year option is selected on start, and each
 * selection rewrites the hint with a fixed price. Continue checks which option is selected, starts
 * the subscription for that sku and logs the click under subscribepage_origin.
 */
package com.almefen.change.sound.changer.free.app.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.utils.analytics.AnalyticsTracker;

import java.util.Random;

public class VipActivity extends BaseVipActivity {
    @BindView(R.id.month_vip_gear_cl)
    View mMonthGearCl;

    @BindView(R.id.month_info_tv)
    View mMonthInfoTv;

    @BindView(R.id.year_vip_gear_cl)
    View mYearGearCl;

    @BindView(R.id.year_info_tv)
    View mYearInfoTv;

    @BindView(R.id.gear_hint_tv)
    TextView mGearHintTv;

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an
     * activity from outside an activity.
     */
    private static void launchOrigin(Context context, String from) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, String from) {
        launchOrigin(context, from);
    }

    private static void launchRandom(Context context, String from) {
        int random = new Random().nextInt(100);
        if (random % 2 == 0) {
            VipNewActivity.launchNew(context, from);
        } else {
            launchOrigin(context, from);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Only the year option is set here; the month option keeps its layout state until a click.
        selectYearGear(true);
    }

    @OnClick({R.id.month_vip_gear_cl, R.id.year_vip_gear_cl})
    void onGearClick(View view) {
        // Each branch selects one option and deselects the other, so after any click exactly one
        // is selected.
        switch (view.getId()) {
            case R.id.month_vip_gear_cl:
                selectMonthGear(true);
                selectYearGear(false);
                break;
            case R.id.year_vip_gear_cl:
                selectMonthGear(false);
                selectYearGear(true);
                break;
        }
    }

    private void selectMonthGear(boolean select) {
        mMonthGearCl.setSelected(select);
        mMonthInfoTv.setVisibility(select ? View.VISIBLE : View.GONE);
        if (select) {
            // The hint changes only on selection, so it always shows the option chosen last.
            updateGearHint("month", "9.99");
        }
    }

    private void selectYearGear(boolean select) {
        mYearGearCl.setSelected(select);
        mYearInfoTv.setVisibility(select ? View.VISIBLE : View.GONE);

        if (select) {
            updateGearHint("year", "59.99");
        }
    }

    private void updateGearHint(String gear, String price) {
        // e.g. the year option calls getString(gear_sub_hit, "year", "59.99"), filling the
        // resource's placeholders with gear, then price.
        mGearHintTv.setText(getString(R.string.gear_sub_hit, gear, price));
    }

    @OnClick(R.id.origin_continue_btn)
    void onContinueClick() {
        String sku;
        String action;
        // The year sku is chosen only when its panel is selected; any other state, including
        // neither panel selected, falls to month.
        if (mYearGearCl.isSelected()) {
            sku = "year";
            action = "click_year";
        } else {
            sku = "month";
            action = "click_month";
        }
        subscribe(sku);
        // Logged after subscribe(sku) returns, as event subscribepage_origin with action
        // click_year or click_month.
        AnalyticsTracker.logPageAction(fromSource, getSubscribePage(), action);
    }

    @Override
    protected String getVariantName() {
        return VARIANT_ORIGIN;
    }

    @Override
    protected int getSubLayoutId() {
        return R.layout.layout_vip_origin;
    }
}
