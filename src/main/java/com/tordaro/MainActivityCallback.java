/*
 * Contract for receiving the main activity's lifecycle and result events; each method mirrors the
 * Activity callback of the same name and takes its arguments.
 */
package com.tordaro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle of the game's main activity, relayed by HbSdk.
 */
public interface MainActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Takes no activity, unlike the lifecycle methods below.
     */
    void onBackPressed();

    /**
     * On a first start savedInstanceState is null; it is non-null only when the activity is
     * re-created.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onRestart(Activity activity);

    void onWindowFocusChanged(boolean hasFocus);
}
