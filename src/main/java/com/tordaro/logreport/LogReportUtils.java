/*
 * Fans SDK events out to reporting bridges and uploads error and crash details to the server. One
 * process-wide instance holds a list of LogReportAdapter objects that initLogReport fills once by
 * reflection. Most public methods then forward their arguments to each bridge in list order. Until
 * the list exists, those forwarders do nothing, and a few of them log an error. onCreateReport
 * re-sends stored crash info through CrashUtil, and onErrReport and onCallBackErrReport post error
 * details with HttpUtils to BaseService URLs; none of these uploads depends on whether any bridge
 * loaded.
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
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.HttpBaseResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.crash.CrashUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class LogReportUtils {

    private static LogReportUtils defaultInstance;
    /**
     * Null until initLogReport runs. After that it is non-null even if no bridge class loaded, and
     * it holds the loaded bridges in the order of the class-name array.
     */
    private ArrayList<LogReportAdapter> reportSDK = null;
    public static final String LOGINERRORDATACODE = "1";//登录失败崩溃信息
    public static final String PAYERRORDATACODE = "2";//支付失败崩溃信息
    /**
     * These codes are strings. onCreateReport parses CRASHHANDLERCODE into the int 3 for the
     * upload type.
     */
    public static final String CRASHHANDLERCODE = "3";//崩溃信息

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Hands the same order parameters to each bridge; it does nothing before initLogReport.
     */
    public void getOrderReport(PayParams mPayParams) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onGetOrderReport(mPayParams);
            }
        }
    }

    /**
     * Unlike most forwarders, this one logs an error when called before initLogReport.
     */
    public void onEventReport(Object mObject) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onEventReport(mObject);
            }
        } else {
            Log.e("onEventReport() reportSDK is null");
        }
    }

    /**
     * Only the first call loads bridges. Later calls leave the list as it is, even if every load
     * failed, because the list is no longer null.
     */
    public void initLogReport(Context appContext) {
            initLogReportSDK(appContext);
    }

    private void initLogReportSDK(Context appContext) {
        // Both names are tried in this order. A class that is not present is skipped with a stack
        // trace, and the next name is still tried.
        String[] refelectarrays = {"com.tordaro.logreport.heartbeat.LogReportSDK", "com.tordaro.logreport.sdk.LogReportSDK"};
        if (reportSDK == null) {
            reportSDK = new ArrayList<>();
            for (int i = 0; i < refelectarrays.length; i++) {
                try {
                    Class<?> logReportSDK = Class.forName(refelectarrays[i]);
                    LogReportAdapter logReportAdapter = (LogReportAdapter) logReportSDK.newInstance();
                    Log.i("logReportSDK is " + logReportSDK.getName());
                    // The bridge is added before its initLogReport runs, so it stays in the list
                    // if that init throws. That exception is not one of the three caught here, so
                    // it leaves the loop.
                    reportSDK.add(logReportAdapter);
                    logReportAdapter.initLogReport(appContext);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The varargs array is passed unchanged to every bridge; with no extra arguments, each bridge
     * receives an empty array.
     */
    public void onReportInterval(String action,Object... o){
        if (reportSDK != null)
            for(LogReportAdapter adapter:reportSDK)
                adapter.onReportInterval(action,o);
    }

    /**
     * Same fan-out as onReportInterval, but through each bridge's onReportRightNow.
     */
    public void onReportRightNow(String action,Object... o){
        if (reportSDK != null)
            for(LogReportAdapter adapter:reportSDK)
                adapter.onReportRightNow(action,o);
    }

    /**
     * Every bridge gets the same map object, so an entry one bridge changes is seen by the bridges
     * after it.
     */
    public void setData(Map<String,Object> map){
        if (reportSDK != null)
            for(LogReportAdapter adapter:reportSDK)
                adapter.setData(map);
    }

    /**
     * Bridges are notified first. The crash upload below runs only when the TORDARO_CHANNELID
     * meta-data is present.
     */
    public void onCreateReport(final Context context) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onCreateReport(context);
            }
        }

        if(CommonUtils.getObjectFromMateData(context, "TORDARO_CHANNELID")==null){
            return;
        }
        // Reads the crash text CrashUtil stored earlier; a null or empty result means nothing is
        // uploaded.
        String errorReport = CrashUtil.getCrashHandlerInfo(context);
        if(!TextUtils.isEmpty(errorReport)){

            // Puts each stack frame on its own line. A tab followed by "at " becomes tab, space,
            // newline, then "at ", so a frame like "\tat a.B.c(B.java:5)" starts a fresh line. The
            // contains test matches "at" anywhere, so text without that tab pattern passes through
            // the replace unchanged.
            if(errorReport.contains("at")){
                errorReport = errorReport.replace("\tat ", "\t \nat ");
            }
            // Sent with type 3 (CRASHHANDLERCODE). The stored crash info is deleted only on
            // success, so after an upload error it stays and is sent again on the next
            // onCreateReport.
            CrashUtil.asyncUpErrorToServer(Integer.parseInt(CRASHHANDLERCODE), errorReport, new Callback(BaseData.class) {
                @Override
                protected void onError(int ret, String msg, String requestId) {
                }

                @Override
                protected void onNext(BaseData baseData) {
                    CrashUtil.delCrashHandlerInfo(context);
                }
            });

        }

    }

    /**
     * Forwards logout to each bridge; it does nothing before initLogReport.
     */
    public void onLogoutReport() {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onLogoutReport();
            }
        }
    }


    /**
     * This and the other activity lifecycle forwarders below pass the activity straight through
     * and stay silent when no bridge is loaded.
     */
    public void onResumeReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onResumeReport(activity);
            }
        }
    }

    public void onPauseReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPauseReport(activity);
            }
        }
    }

    /**
     * Calls each bridge's onRegisterReport with the activity and username, and logs an error
     * instead when called before initLogReport.
     */
    public void onRegisterSuccReport(Activity activity,String username) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRegisterReport(activity,username);
            }
        } else {
            Log.e("reportSDK is null");
        }
    }

    /**
     * Passes the registration failure status and message unchanged to every bridge.
     */
    public void onRegisterErrorReport(int status, String msg) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRegisterErrorReport(status, msg);
            }
        }
    }

    /**
     * Forwards the context to each bridge's onRetainReport.
     */
    public void onRetainReport(Context context) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRetainReport(context);
            }
        }
    }

    /**
     * Forwards the login result object to each bridge as it is.
     */
    public void onLoginReport(LoginReturn params) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onLoginReport(params);
            }
        }
    }

    /**
     * payChannel and isSuccess are passed unchanged. This method and onPayReportEmulate differ
     * only in which bridge method they call.
     */
    public void onPayReport(PayParams params, String payChannel, boolean isSuccess) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPayReport(params, payChannel, isSuccess);
            }
        }
    }

    /**
     * Routes the same arguments to each bridge's onPayEmulatedReport instead of onPayReport.
     */
    public void onPayReportEmulate(PayParams params, String payChannel, boolean isSuccess) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPayEmulatedReport(params, payChannel, isSuccess);
            }
        }
    }

    /**
     * Overload for the java.util.Objects type. A literal null argument resolves here, because this
     * is the more specific overload. It logs a shorter message than the Object version when no
     * bridge is loaded.
     */
    public void onEventReport(Objects objects) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onEventReport(objects);
            }
        } else {
            Log.e("reportSDK is null");
        }
    }

    /**
     * Forwards the new intent to each bridge without reading it.
     */
    public void onNewIntentReport(Intent intent) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onNewIntentReport(intent);
            }
        }
    }

    public void onStopReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onStopReport(activity);
            }
        }
    }

    public void onDestroyReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onDestroyReport(activity);
            }
        }
    }

    public void onRestartReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRestartReport(activity);
            }
        }
    }

    /**
     * Hands the caller's own permission and result arrays to each bridge, with no copy made here.
     */
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRequestPermissionsResultReport(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Forwards the new configuration to each bridge.
     */
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onConfigurationChangedReport(newConfig);
            }
        }
    }


    /**
     * Every bridge receives the same Bundle, so what one writes is visible to the later ones.
     */
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onSaveInstanceStateReport(outState);
            }
        }
    }


    /**
     * Posts one crash record to BaseService's crash URL, with the current time in milliseconds and
     * the type. A url containing sdkErrorLog returns at once without posting. For example, url
     * "a/login", params "x=1" and msg "timeout" become "url: a/login,\n params: x=1,\n msg:
     * timeout" before UTF-8 URL encoding. execute() gets no callback, so the outcome is not
     * observed here.
     */
    public void onErrReport(int type,String msg,String url,String mParameters) {
        if(url.contains("sdkErrorLog")){
            return;
        }
        try {
            HttpUtils.getInstance().post().url(BaseService.getURL_CRASH())
                    .addParams("content", URLEncoder.encode("url: " + url + ",\n params: "+ mParameters +",\n msg: " + msg,"utf-8"))
                    .addParams("error_time", System.currentTimeMillis() + "")
                    .addParams("type", String.valueOf(type))
                    .build()
                    .execute();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // with the name above.
            e.printStackTrace();
        }
    }
    /**
     * Posts a failed request to BaseService's error-log URL. The content field is the error text,
     * control is the action name, and the current user's name and id go with them. A url
     * containing LOG_URL_SUFFIX is skipped. On success the callback only logs the details; errors
     * are ignored.
     */
    public void onCallBackErrReport(String url,String doIs,String errorMsg){
        if(url.contains(BaseService.LOG_URL_SUFFIX)){
            return;
        }

        HttpUtils.getInstance().post().url(BaseService.getURL_ERRORLOG())
                .addParams("url",url)
                .addParams("content",errorMsg)
                .addParams("control",doIs)
                .addParams("uname",(HbSdk.getInstance().getUser()==null
                        || TextUtils.isEmpty(HbSdk.getInstance().getUser().getUsername()))?"":HbSdk.getInstance().getUser().getUsername())
                .addParams("uid",(HbSdk.getInstance().getUser()==null
                        || TextUtils.isEmpty(HbSdk.getInstance().getUser().getUserID()))?"":HbSdk.getInstance().getUser().getUserID())
                .build()
                .execute(new Callback<HttpBaseResult>(HttpBaseResult.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {

                    }

                    @Override
                    protected void onNext(HttpBaseResult entity) {
                        Log.e("错误上报成功:\ndo = " + doIs + "\nurl : " + url + "\n返回的json ：" + errorMsg);
                    }
                });
    }

    /**
     * Forwards the exit result to each bridge; it does nothing before initLogReport.
     */
    public void onExitResult() {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onExitResult();
            }
        }
    }

    /**
     * Passes the activity and the extra user data to each bridge unchanged.
     */
    public void submitExtendData(Activity activity, UserExtraData data) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).submitExtendData(activity, data);
            }
        }
    }

    /**
     * Calls each bridge's retSetUrl in list order; it does nothing before initLogReport.
     */
    public void reSetUrl(){
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).retSetUrl();
            }
        }
    }

}
