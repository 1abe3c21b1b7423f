/*
 * Connects InputTextDialog's annotated fields and click handler to the inflated layout, and undoes
 * this in unbind. Both buttons forward to the same onViewClick, which branches on the clicked
 * view's id.
 */
package com.almefen.change.sound.changer.free.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

public class InputTextDialog_ViewBinding implements Unbinder {
    private InputTextDialog target;

    /**
     * The button views are kept only so unbind can detach their listeners.
     */
    private View viewCancelBtn;
    private View viewOkBtn;

    @UiThread
    public InputTextDialog_ViewBinding(final InputTextDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is absent or the view has another
        // type; the quoted name goes into that error message.
        target.mEt = Utils.findRequiredViewAsType(source, R.id.input_ring_name_et, "field 'mEt'", EditText.class);
        target.mTextLayout = Utils.findRequiredViewAsType(source, R.id.text_layout, "field 'mTextLayout'", ViewGroup.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClick'");
        viewCancelBtn = view;
        // The debouncing listener drops rapid repeat taps, so one tap on OK starts one synthesis.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onViewClick'");
        viewOkBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputTextDialog target = this.target;
        // Calling unbind a second time throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEt = null;
        target.mTextLayout = null;
        target.mProgressBar = null;

        // Detaching listeners stops clicks from reaching the dialog after its fields are cleared.
        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
        viewOkBtn.setOnClickListener(null);
        viewOkBtn = null;
    }
}
