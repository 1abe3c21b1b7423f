/*
 * A progress dialog with no view setup, a 0.6 background dim, and no dismissal on outside touches.
 */
package com.almefen.change.sound.changer.free.app.widget;

import android.view.View;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

public class ProgressDialog extends BaseDialogFragment {

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    protected float getDimAmount() {
        return 0.6f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_progress;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }
}
