package com.tordaro.sdk.utils;

import android.content.Context;

/**
 * The locally stored agent id (广告位) and site id (渠道位), kept in SPUtils.
 */
public class FileManagerUtils {
    private static final String AGENT_ID = "tordaro_agent_id";
    private static final String SITE_ID = "tordaro_site_id";

    public static void delLocalAgentId(Context context) {
        SPUtils.remove(context, AGENT_ID);
    }

    public static void delLocalSiteId(Context context) {
        SPUtils.remove(context, SITE_ID);
    }
}
