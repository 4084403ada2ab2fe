package com.tordaro.sdk.dialog;

import android.app.Activity;

public class PayDialog {
    public static void payDiaShow(Activity activity, String platform, String discount) {
    }
}
