/*
 * AlertDialog whose only content is a progress spinner, added by each constructor.
 */
package com.almefen.change.sound.changer.free.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog holding only a progress spinner.
 */
public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context);
        // getContext is used rather than the argument, so the spinner takes the dialog's themed
        // context.
        setView(new ProgressBar(getContext()));
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setView(new ProgressBar(getContext()));
    }
}
