/*
 * Shows messages through one reused toast, centred on screen and built on the main looper by init.
 * Each show request stores the text and duration in static fields and reschedules a shared
 * runnable 100 ms ahead, so rapid calls collapse into the last one. When a repeat span is set, the
 * runnable re-shows the toast in steps of up to two seconds until the span is used up, then
 * cancels and resets the state.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Reuses one centred toast, created on the main looper.
 */
public class ToastUtils {
    public static Context context;
    public static int duration = Toast.LENGTH_LONG;
    public static String message;
    /**
     * -1 means show once; a positive value is the remaining repeat span in ms; 0 marks the last
     * display.
     */
    private static long delayMillis = -1;
    private static final long longDelay = 2000;
    private static Toast toast;
    private static Handler handler;

    public static void init(Context context) {
        if (toast == null) {
            ToastUtils.context = context == null ? null : context.getApplicationContext();
            ToastUtils.handler = new Handler(Looper.getMainLooper());
            // The toast is built asynchronously on the main thread, so a show that runs before
            // this finds it null and does nothing.
            handler.post(new Runnable() {
                 public void run() {
                    Context appContext = ToastUtils.context;
                    if (appContext != null) {
                        ToastUtils.toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
                        ToastUtils.toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                }
            });
        }
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            // Restoring LENGTH_LONG and -1 makes the next show a single display unless a span is
            // set again.
            duration = Toast.LENGTH_LONG;
            delayMillis = -1;
        }
    }

    private static void show(int duration, String message) {
        if (TextUtils.isEmpty(message)) return;
        if (context == null) {
            Log.e("MToastUtils", "MToastUtils...context is null");
            return;
        }
        ToastUtils.duration = duration;
        ToastUtils.message = message;
        // Removing the pending runnable first means only the latest request within 100 ms is
        // displayed.
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, 100);
    }

    private static final Runnable showRunnable = new Runnable() {
        public void run() {
            if (ToastUtils.toast != null) {
                ToastUtils.toast.setDuration(ToastUtils.duration);
                ToastUtils.toast.setText(ToastUtils.message);
                ToastUtils.toast.show();
                // With a 5000 ms span: show, wait 2000 (3000 left), show, wait 2000 (1000 left),
                // show, wait 1000 and set 0, then show once more and cancel.
                if (delayMillis <= 0) {
                    if (delayMillis == 0) ToastUtils.cancel();
                    return;
                }
                if (delayMillis > longDelay) {
                    handler.postDelayed(showRunnable, longDelay);// show again
                    delayMillis -= longDelay;
                } else {
                    handler.postDelayed(showRunnable, delayMillis);
                    delayMillis = 0;
                }
            }
        }
    };

    public static void              showShort(int resId) {
        ToastUtils.show(Toast.LENGTH_SHORT, context.getString(resId));
    }

    public static void                  showLong(int resId) {
        ToastUtils.show(Toast.LENGTH_LONG, context.getString(resId));
    }

    public static void                  showLong(String message) {
        show(Toast.LENGTH_LONG, message);
    }

    public static void                  showShort(String message) {
        ToastUtils.show(Toast.LENGTH_SHORT, message);
    }

    public static void                  showLong(String message, long delayMillis) {
        // Stored before show checks its arguments, so it stays set when an empty message is
        // ignored and then applies to the next display.
        ToastUtils.delayMillis = delayMillis;
        ToastUtils.show(Toast.LENGTH_LONG, message);
    }

    public static void               showLong(int resId, long delayMillis) {
        ToastUtils.delayMillis = delayMillis;
        ToastUtils.show(Toast.LENGTH_LONG, context.getString(resId));
    }
}
