/*
 * Options dialog for one saved file. It can set the file as the default ringtone, notification or
 * alarm sound. It can delete the file through a listener the caller supplies, or share it through
 * the system chooser. The caller sets the path and the delete listener before showing it. initView
 * binds the click handler with ButterKnife, and onDetach releases that binding.
 */
package com.almefen.change.sound.changer.free.app.fragment;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.owen.base.dialog.BaseDialogFragment;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.util.ToastUtils;

import java.io.File;

public class SavedMoreDialogFragment extends BaseDialogFragment {
    private String         filePath;
    private View.OnClickListener deleteListener;
    private Unbinder unbinder;

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_more;
    }

    /**
     * One handler serves all five option rows and branches on the clicked view's id.
     */
    @OnClick({R.id.dialog_download_more_item_ringtone_fl, R.id.dialog_download_more_item_sms_notification_fl, R.id.dialog_download_more_item_alarm_tone_fl, R.id.dialog_download_more_item_delete_fl, R.id.dialog_download_more_item_share_fl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_download_more_item_ringtone_fl:
                applySystemSound(RingtoneManager.TYPE_RINGTONE);
                break;
            case R.id.dialog_download_more_item_sms_notification_fl:
                applySystemSound(RingtoneManager.TYPE_NOTIFICATION);
                break;
            case R.id.dialog_download_more_item_alarm_tone_fl:
                applySystemSound(RingtoneManager.TYPE_ALARM);
                break;
            case R.id.dialog_download_more_item_delete_fl:
                // With no listener set, the delete row does nothing and the dialog stays open.
                if (deleteListener != null) {
                    // The caller's listener runs first, and this dialog then closes so the
                    // caller's own UI can take over.
                    deleteListener.onClick(v);
                    dismiss();
                }
                break;
            case R.id.dialog_download_more_item_share_fl:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // A content Uri from AndPermission's FileProvider, readable by the chosen app.
                shareIntent.putExtra(Intent.EXTRA_STREAM, AndPermission.getFileUri(getContext(), new File(filePath)));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The wildcard MIME type lets the chooser offer any app that accepts a stream.
                shareIntent.setType("*/*");
                shareIntent = Intent.createChooser(shareIntent, "share to\uff1a");
                startActivity(shareIntent);
                dismiss();
                break;
        }
    }

    private void applySystemSound(final int type) {
        // Changing system default sounds requires the WRITE_SETTINGS permission, which the user
        // grants on the system's settings page, not through a runtime request.
        AndPermission.with(this)
                .setting()
                .write()
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        // The default sound is written only after the permission is granted.
                        setAsSystemSound(type);
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        // Denial closes the dialog and tells the user that setting the sound
                        // failed.
                        dismiss();
                        ToastUtils.showShort("Set failed");
                    }
                })
                .start();
    }

    private void setAsSystemSound(int type) {
        RingtoneManager.setActualDefaultRingtoneUri(getContext(), type, Uri.fromFile(new File(filePath)));
        String msg = null;
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                msg = "Set ringtone success";
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                msg = "Set notification success";
                break;
            case RingtoneManager.TYPE_ALARM:
                msg = "Set alarm success";
                break;
        }
        if (msg != null) {
            ToastUtils.showShort(msg);
        }
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the bindings that initView made, so the dialog's views are no longer held.
        unbinder.unbind();
    }
}
