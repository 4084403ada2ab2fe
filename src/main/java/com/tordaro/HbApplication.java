/*
 * Starts the SDK with the process: attachBaseContext hands HbSdk the base context, then onCreate
 * starts it, each after the framework's own step.
 */
package com.tordaro;

import android.app.Application;
import android.content.Context;

/**
 * The game's Application: starts the SDK before any activity.
 */
public class HbApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        HbSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HbSdk.getInstance().onAppCreate(this);
    }
}
