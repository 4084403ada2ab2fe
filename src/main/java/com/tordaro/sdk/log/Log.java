package com.tordaro.sdk.log;

import android.app.Application;

/**
 * The SDK's log, tagged with the game's package name once init has run.
 */
public class Log {
    private static String tag = "TordaroSDK";

    public static void init(Application application) {
        tag = "TordaroSDK-" + application.getPackageName();
    }

    public static void i(String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
