package com.owen.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * DialogFragment shown in a CancelableDialog built with getTheme(). Its content is the layout of
 * getLayoutId(), handed to initView once inflated. Subclasses may override the hooks for the dim
 * behind the window, full screen, and cancel on outside touch; cancel on back follows
 * setCancelable.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    /**
     * Called with the inflated layout before the dialog shows.
     */
    public abstract void initView(View view);

    public void show(FragmentManager manager) {
        show(manager, getClass().getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CancelableDialog dialog = new CancelableDialog(getContext(), getTheme());
        dialog.setCancelPolicy(new CancelableDialog.CancelPolicy() {
            @Override
            public boolean allowsBackCancel() {
                return isCancelable();
            }

            @Override
            public boolean allowsTouchCancel() {
                return isCancelable() && isCancelableOnTouchOutside();
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Applied after the dialog shows, so full screen wins over a fixed width from the theme.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (shouldDimBackground()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(getDimAmount());
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (isFullscreen()) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public boolean shouldDimBackground() {
        return true;
    }

    /**
     * Used only when shouldDimBackground is true.
     */
    protected float getDimAmount() {
        return 0.5f;
    }

    public boolean isFullscreen() {
        return false;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }
}
