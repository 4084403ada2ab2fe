/*
 * Ties the game's activity to the SDK. Each lifecycle or result override runs the engine's own
 * handling through super first, then calls the same-named HbApi method with the same arguments.
 * Because super always runs first, the SDK sees each event only after the activity base has
 * handled it.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.tordaro.sdk.HbApi;

/**
 * The game template's activity: relays each lifecycle call to the SDK.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onStart() {
        super.onStart();
        HbApi.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HbApi.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HbApi.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the intent is passed on; the SDK is not given the activity here.
        super.onNewIntent(intent);
        HbApi.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HbApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HbApi.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HbApi.getInstance().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HbApi.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // outState reaches the SDK after super has written the activity's own saved state into it,
        // so anything the SDK adds sits beside that state in the same bundle.
        super.onSaveInstanceState(outState);
        HbApi.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for activities started from this activity are delivered here by the platform, so
        // this relay is how the SDK receives them.
        HbApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers also arrive at this activity and are passed on unchanged.
        HbApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HbApi.getInstance().onWindowFocusChanged(hasFocus);
    }
}
