/*
 * Builds the server endpoint URLs. Each getter appends a fixed path to the base URL read from the
 * SDK parameters, and that base always ends in exactly one slash.
 */
package com.tordaro.sdk.net.service;

import com.tordaro.HbSdk;
import com.tordaro.PluginFactory;
import com.tordaro.SDKParams;

/**
 * The server's URLs, built from TORDARO_BASE_URL in assets/hb_developer_config.properties.
 */
public class BaseService {
    /**
     * The callback error-log endpoint; crash and error uploads go to sdkErrorLog, event reports to
     * event.
     */
    public static final String LOG_URL_SUFFIX = "/sdklog";

    public static String getBASE_URL() {
        SDKParams params = HbSdk.getInstance().getSDKParams();
        // Reads the parameters from the application when HbSdk holds none yet.
        if (params == null) {
            params = PluginFactory.getInstance().getSDKParams(HbSdk.getInstance().getApplication());
        }
        String base = params.getString("TORDARO_BASE_URL");
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getURL_LOGIN() {
        return getBASE_URL() + "api";
    }

    public static String getURL_PAY() {
        return getBASE_URL() + "pay";
    }

    public static String getURL_CRASH() {
        return getBASE_URL() + "sdkErrorLog";
    }

    public static String getURL_ERRORLOG() {
        // Drops the suffix's leading slash because the base already ends in one, giving base +
        // "sdklog".
        return getBASE_URL() + LOG_URL_SUFFIX.substring(1);
    }

    public static String getURL_LOG() {
        return getBASE_URL() + "event";
    }
}
