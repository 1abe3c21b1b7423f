/*
 * Shows the saved screen with a back button. During setup it may show the rate dialog when
 * UpdateChecker's helpBean.israte flag is set.
 */
package com.almefen.change.sound.changer.free.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.rate.us.five.stars.RateDialogManager;
import com.almefen.change.sound.changer.free.app.frame.App;
import com.almefen.change.sound.changer.free.app.frame.BaseActivity;
import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;

public class SavedActivity extends BaseActivity {

    /**
     * Holds the dialog call's result; a new instance starts at false, so the guard only works
     * within one instance.
     */
    private boolean rateShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_saved;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        if (UpdateChecker.getInstance().helpBean.israte && !rateShown) {
            rateShown = RateDialogManager.getInstance().showRateDialog(this, null, null, App.getInstance().rateUsCallback);
        }

    }

    @OnClick({R.id.saved_back})
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Back goes through onBackPressed, the same path as the system back key.
        if (viewId == R.id.saved_back) {
            onBackPressed();
        }
    }
}
