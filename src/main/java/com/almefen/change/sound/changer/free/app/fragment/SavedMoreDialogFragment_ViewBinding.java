/*
 * Connects and disconnects the click handling of the menu dialog's rows. The constructor finds
 * each row under source, keeps it in a field and attaches a debouncing listener that forwards the
 * clicked view to target.onClick. unbind first clears target, then removes each row's listener and
 * nulls its field. Between the two calls every row holds a reference to the fragment through its
 * listener.
 */
package com.almefen.change.sound.changer.free.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

/**
 * Routes the five menu items to onClick, which switches on the view id. unbind may be called only
 * once.
 */
public class SavedMoreDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private SavedMoreDialogFragment target;

    /**
     * These fields exist so unbind can reach the same views again to remove their listeners.
     */
    private View viewRingtone;
    private View viewSmsNotification;
    private View viewAlarmTone;
    private View viewDelete;
    private View viewShare;

    @UiThread
    public SavedMoreDialogFragment_ViewBinding(final SavedMoreDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing; the quoted name goes into that error message.
        view = Utils.findRequiredView(source, R.id.dialog_download_more_item_ringtone_fl, "method 'onClick'");
        viewRingtone = view;
        // Debouncing drops a second tap that arrives before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the constructor parameter, not the field, so nulling the field in unbind
                // does not stop this call; only removing the listener does.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_download_more_item_sms_notification_fl, "method 'onClick'");
        viewSmsNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_download_more_item_alarm_tone_fl, "method 'onClick'");
        viewAlarmTone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_download_more_item_delete_fl, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_download_more_item_share_fl, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call fails here, before it would touch the view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detach the listeners so the items no longer reference the dialog.
        viewRingtone.setOnClickListener(null);
        viewRingtone = null;
        viewSmsNotification.setOnClickListener(null);
        viewSmsNotification = null;
        viewAlarmTone.setOnClickListener(null);
        viewAlarmTone = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
