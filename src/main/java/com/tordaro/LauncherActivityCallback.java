package com.tordaro;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle of the launcher activity, relayed by HbSdk.
 */
public interface LauncherActivityCallback {
    void onResume(Activity activity);

    void onNewIntent(Intent intent);
}
