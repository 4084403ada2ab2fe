package com.tordaro.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.tordaro.PluginFactory;

/**
 * Manifest meta-data and device checks.
 */
public class CommonUtils {

    public static Object getObjectFromMateData(Context context, String key) {
        return PluginFactory.getInstance().getMetaData(context).get(key);
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public static int getIntFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * aapt stores a numeric value as a number, so any value is read back as its text; null when missing.
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        return Boolean.parseBoolean(String.valueOf(getObjectFromMateData(context, key)));
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getAPIVersion(Activity activity) {
        return Build.VERSION.SDK_INT;
    }
}
