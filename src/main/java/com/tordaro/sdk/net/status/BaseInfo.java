/*
 * Static fields shared across the SDK. Every field except isShowFloatView starts null, zero or
 * false until code assigns it.
 */
package com.tordaro.sdk.net.status;

import android.content.Context;

import com.tordaro.sdk.model.LoginReturn;

/**
 * The SDK's global state: set by ControlCenter.initPlatform and by login.
 */
public class BaseInfo {
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gWXAppId;
    public static String gQQAppId;
    public static String gChannelId;
    public static boolean isShowFloatView = true;
    public static int screenOrientation;
    public static LoginReturn gSessionObj;
}
