package com.almefen.change.sound.changer.free.app.widget;

import android.view.View;

/**
 * The app's dialogs: the inflated layout arrives in onViewCreated(View). Dim, full screen and
 * cancel hooks keep the library's defaults (dim 0.5, not full screen, cancel on outside touch).
 */
public abstract class BaseDialogFragment extends com.owen.base.dialog.BaseDialogFragment {

    public abstract void onViewCreated(View view);

    @Override
    public void initView(View view) {
        onViewCreated(view);
    }
}
