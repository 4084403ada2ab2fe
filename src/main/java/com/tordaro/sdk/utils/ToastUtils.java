/*
 * Shows short or long toasts from any thread. Off the main looper, the toast is posted through
 * HbSdk.runOnMainThread, and a null context shows nothing.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.tordaro.HbSdk;

public class ToastUtils {
    public static void toastShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toastLongShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null) {
            return;
        }
        // Toast.makeText needs a looper thread, so background callers are sent to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HbSdk.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
