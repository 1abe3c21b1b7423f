/*
 * Dialog whose back-press and outside-touch cancelling is decided by an optional CancelPolicy and
 * reported to a CancelCallback before the dialog cancels. The setCancelable and
 * setCanceledOnTouchOutside overrides do nothing; instead onBackPressed and onTouchEvent check the
 * policy and call cancel() themselves, and a null policy allows both. The theme constructor reads
 * a window gravity from the theme, and show() sets a fixed window width chosen by screen
 * orientation from theme attributes.
 */
package com.owen.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.owen.base.R;

public class CancelableDialog extends Dialog {

    public interface CancelPolicy {
        boolean allowsBackCancel();

        boolean allowsTouchCancel();
    }

    public interface CancelCallback {
        void onCancel();
    }

    private CancelPolicy cancelPolicy;
    private CancelCallback cancelCallback;

    public CancelableDialog(@NonNull Context context) {
        super(context);
    }

    public CancelableDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Gravity comes from the android:gravity attribute of the given theme, falling back to
        // CENTER when the theme does not set it.
        TypedArray sa = context.obtainStyledAttributes(themeResId, R.styleable.CancelableDialog);
        int gravity = sa.getInt(R.styleable.CancelableDialog_android_gravity, Gravity.CENTER);
        sa.recycle();
        getWindow().setGravity(gravity);
    }

    protected CancelableDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Ignored; back and outside-touch cancelling is decided by the CancelPolicy instead.
     */
    @Deprecated
    @Override
    public void setCancelable(boolean flag) {
    }

    @Deprecated
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    public void setCancelCallback(CancelCallback callback) {
        cancelCallback = callback;
    }

    /**
     * 设置取消策略
     */
    public void setCancelPolicy(CancelPolicy policy) {
        cancelPolicy = policy;
    }

    @Override
    public void cancel() {
        // The callback runs before the base cancel, so it fires for every cancel() call, including
        // the ones made from onBackPressed and onTouchEvent.
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
        super.cancel();
    }

    @Override
    public void onBackPressed() {
        if ((cancelPolicy == null || cancelPolicy.allowsBackCancel())) {
            cancel();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returns true only when the touch cancelled the dialog, leaving every other touch
        // unconsumed.
        if (isShowing() && shouldCancelOnTouch(getContext(), event)) {
            cancel();
            return true;
        }
        return false;
    }

    private boolean shouldCancelOnTouch(Context context, MotionEvent event) {
        // Only an ACTION_DOWN outside the window counts, and only once the decor view exists,
        // unless there is no window at all.
        return (cancelPolicy == null || cancelPolicy.allowsTouchCancel())
                && event.getAction() == MotionEvent.ACTION_DOWN
                && isOutsideTouch(context, event)
                && (getWindow() == null || getWindow().peekDecorView() != null);
    }

    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        Window window = getWindow();
        if (window == null) {
            return true;
        }
        View decorView = getWindow().getDecorView();
        // Touch coordinates are relative to the window, so the decor bounds widened by the touch
        // slop on every side count as inside; e.g. width 600 and slop 16 treat x = 610 as inside
        // and x = 620 as outside.
        return (x < -slop)
                || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void show() {
        super.show();
        Context context = getContext();
        TypedArray styledAttrs = context
                .obtainStyledAttributes(R.styleable.CancelableDialog);
        // Portrait reads the minor fixed width and landscape the major one; when the matching
        // attribute is absent the array is recycled and the window keeps its size.
        boolean isOrientationPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isOrientationPortrait) {
            if (!styledAttrs.hasValue(R.styleable.CancelableDialog_dialogFixedWidthMinor)) {
                styledAttrs.recycle();
                return;
            }
        } else {
            if (!styledAttrs.hasValue(R.styleable.CancelableDialog_dialogFixedWidthMajor)) {
                styledAttrs.recycle();
                return;
            }
        }
        TypedValue tv = new TypedValue();
        if (isOrientationPortrait) {
            styledAttrs.getValue(R.styleable.CancelableDialog_dialogFixedWidthMinor, tv);
        } else {
            styledAttrs.getValue(R.styleable.CancelableDialog_dialogFixedWidthMajor, tv);
        }
        applyFixedWidth(tv);
        styledAttrs.recycle();
    }

    private void applyFixedWidth(TypedValue fixedWidth) {
        Resources r = getContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        int windowWidth = 0;
        boolean hasValue = true;
        // A dimension is converted with the display metrics and a fraction is taken of the screen
        // width, e.g. 90% of 1080 px gives 972; any other value type leaves the window attributes
        // unchanged.
        switch (fixedWidth.type) {
            case TypedValue.TYPE_NULL:
                break;
            case TypedValue.TYPE_DIMENSION:
                windowWidth = (int) fixedWidth.getDimension(metrics);
                break;
            case TypedValue.TYPE_FRACTION:
                windowWidth = (int) fixedWidth.getFraction(metrics.widthPixels,
                        metrics.widthPixels);
                break;
            default:
                hasValue = false;
        }

        if (hasValue) {
            final Window win = getWindow();
            final WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = windowWidth;
            win.setAttributes(lp);
        }
    }
}
