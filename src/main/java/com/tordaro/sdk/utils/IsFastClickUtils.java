/*
 * Detects rapid repeated clicks using static timestamp and counter fields that every caller
 * shares.
 */
package com.tordaro.sdk.utils;

import com.tordaro.sdk.log.Log;

/**
 * @Function 判断点击事件间隔时间
 */
public class IsFastClickUtils {

    private static long lastClickTime;
    private static int totalClick;

    /**
     * Compares against the previous call, not the previous accepted click, and always records the
     * current time. The first call compares with 0, so it counts as fast only for an enormous
     * delay.
     */
    public static boolean isFastClick(long delayTime) {
        long curClickTime = System.currentTimeMillis();
        boolean flag;
        flag = (curClickTime - lastClickTime) < delayTime;
        lastClickTime = curClickTime;
        return flag;
    }

    // 是否连续10次快速点击
    public static boolean isTenClick() {
        if (isFastClick(500)) {
            totalClick++;
            Log.i("totalClick = " + totalClick);
        } else {
            totalClick = 0;
            Log.i("totalClick = 0");
        }
        // Needs 11 fast calls in a row: a slow call resets the count to 0, and each call within
        // 500 ms of the one before adds 1.
        if (totalClick > 10) {
            Log.i("totalClick > 10");
            return true;
        } else {
            Log.i("totalClick <= 10");
            return false;
        }
    }

    // 重置计数器
    public static void resetTenClick() {
        totalClick = 0;
    }
}
