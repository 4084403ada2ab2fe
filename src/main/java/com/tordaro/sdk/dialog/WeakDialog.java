package com.tordaro.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The window of the SDK's dialog fragments.
 */
public class WeakDialog extends Dialog {
    public WeakDialog(Context context, int theme) {
        super(context, theme);
    }
}
