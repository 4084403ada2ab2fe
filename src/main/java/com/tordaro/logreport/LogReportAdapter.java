/*
 * Base class for the log-report bridges. Each hook is an empty method, so a bridge overrides only
 * the events it sends and ignores every other call without error. The heartbeat bridge overrides
 * resume and pause; the event bridge overrides most of the rest. player() is the one helper with
 * logic, and it gives both bridges the same test for a logged-in user.
 */
package com.tordaro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.UserExtraData;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.SDKUser;

import java.util.Map;

/**
 * No-op base for log-report bridges. A bridge overrides only what it reports.
 */
public abstract class LogReportAdapter {
    public void initLogReport(Context context) {}

    public void onGetOrderReport(PayParams params) {}

    public void onEventReport(Object event) {}

    /**
     * These take any number of values; the event bridge joins the non-null ones with commas into
     * its data field.
     */
    public void onReportInterval(String action, Object... o) {}

    public void onReportRightNow(String action, Object... o) {}

    public void setData(Map<String, Object> map) {}

    public void onCreateReport(Context context) {}

    public void onLogoutReport() {}

    public void onResumeReport(Activity activity) {}

    public void onPauseReport(Activity activity) {}

    public void onRegisterReport(Activity activity, String username) {}

    public void onRegisterErrorReport(int status, String msg) {}

    public void onRetainReport(Context context) {}

    public void onLoginReport(LoginReturn loginReturn) {}

    public void onPayReport(PayParams params, String payChannel, boolean isSuccess) {}

    public void onPayEmulatedReport(PayParams params, String payChannel, boolean isSuccess) {}

    public void onNewIntentReport(Intent intent) {}

    public void onStopReport(Activity activity) {}

    public void onDestroyReport(Activity activity) {}

    public void onRestartReport(Activity activity) {}

    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {}

    public void onConfigurationChangedReport(Configuration newConfig) {}

    public void onSaveInstanceStateReport(Bundle outState) {}

    public void onExitResult() {}

    public void submitExtendData(Activity activity, UserExtraData data) {}

    public void retSetUrl() {}

    /**
     * The logged-in player, or null once logout has cleared its session.
     */
    protected static SDKUser player() {
        SDKUser user = HbSdk.getInstance().getUser();
        // A user whose session id is null or empty counts as logged out. sdkLogout nulls the id
        // but leaves the user in HbSdk, so this returns null after logout.
        return user == null || TextUtils.isEmpty(user.getSessionId()) ? null : user;
    }
}
