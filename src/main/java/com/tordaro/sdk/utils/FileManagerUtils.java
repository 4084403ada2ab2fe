package com.tordaro.sdk.utils;

import android.content.Context;

public class FileManagerUtils {
    public static void delLocalAgentId(Context context) {
    }

    public static void delLocalSiteId(Context context) {
    }
}
