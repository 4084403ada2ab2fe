/*
 * Keeps at most one non-cancelable progress dialog in a static field. Each show first dismisses
 * the previous dialog, so overlapping calls leave only the latest visible.
 */
package com.tordaro.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog shown while a server call runs.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void showDialogForLoading(Activity activity, String msg) {
        cancelDialogForLoading();
        // A finishing activity cannot host a new window, so nothing is shown and dialog stays
        // null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void cancelDialogForLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was no longer showing, so the next show starts fresh.
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
