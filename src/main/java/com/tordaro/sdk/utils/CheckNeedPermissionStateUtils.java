/*
 * Checks runtime permission grants against the lists in Constants and builds a Chinese prompt that
 * names the missing ones. Both check methods return true as soon as one listed permission is not
 * granted, so true means something is missing. getNeedPermissionMsg repeats the PERMISSIONS check
 * and turns each missing entry into a label through selectPermissionMsg.
 */
package com.tordaro.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Desc SDK内  检测权限状态并显示
 */

public class CheckNeedPermissionStateUtils {
    public CheckNeedPermissionStateUtils() {
    }

    //检查权限
    public static boolean checkNeedPermissionState(Activity activity) {
        // An empty list returns false, meaning nothing is missing.
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                //缺少权限
                return true;
            }
        }
        return false;
    }

      //检查权限(存储权限)
    public static boolean checkNeedStoragePermissionState(Context context) {
        for (int i = 0; i < Constants.STORAGE_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, Constants.STORAGE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                //缺少权限
                return true;
            }
        }
        return false;
    }
    

    /**
     * The message is a heading, then one line per missing permission, then a closing instruction
     * to tap the confirm button.
     */
    public static String getNeedPermissionMsg(Activity activity) {
        String msg = "当前游戏缺少以下必要权限:";
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                msg += "\n"+selectPermissionMsg(Constants.PERMISSIONS[i]);
            }

        }
        msg += "\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return msg;

    }

    /**
     * A permission outside the five cases maps to an empty string, which still adds a blank line
     * to the message.
     */
    public static String selectPermissionMsg(String permission) {

        String msg = "";

        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg = "读取储存卡权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg = "写入储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg = "获取手机信息权限";
                break;
            case Manifest.permission.READ_SMS:
                msg = "读取手机短信权限";
                break;
            case Manifest.permission.SEND_SMS:
                msg = "发送手机短信权限";
                break;
        }


        return msg;
    }
}
