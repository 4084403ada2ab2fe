/*
 * Central helper that keeps SDK-wide settings in BaseInfo static fields and starts the SDK's
 * login, payment and dialog flows. initPlatform copies manifest meta-data into BaseInfo and should
 * run before pay, since pay posts BaseInfo.gChannelId as the platform. pay asks the server which
 * payment platform to use, then either hands the order to the third-party PayPlugin or shows the
 * SDK's own PayDialog. Registration and auto login share one path through LoginControl, and
 * bindPhone and authentication each open a fresh dialog on the activity's fragment manager.
 */
package com.tordaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.plugin.PayPlugin;
import com.tordaro.sdk.dialog.AuthenticationDialog;
import com.tordaro.sdk.dialog.AuthenticationNoticeDialog;
import com.tordaro.sdk.dialog.BindingPhoneDialog;
import com.tordaro.sdk.dialog.PayDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.PayOrderResult;
import com.tordaro.sdk.model.PayTypeResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;

/**
 * 控制中心
 */
public class ControlCenter {

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    private boolean isContinue = true;

    private static final String TAG = "TwControlCenter";

    private static ControlCenter instance = null;

    private Activity mActivity;

    /**
     * 返回ControlCenter类
     * 
     * @return ControlCenter类
     */
    public static ControlCenter getInstance() {
        // The first caller creates the shared instance, and every later call reuses it.
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * 
     * @param context
     *            上下文
     * @return 登入后返回用户名
     */
    public String getAccount(Context context) {
        // Returns an empty string, not null, when there is no session or when reading it throws,
        // for example when getInfo() returns null.
        String username = "";
        try {
            if (BaseInfo.gSessionObj != null) {
                username = BaseInfo.gSessionObj.getInfo().getUname();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getAccount:LoginReturn is null");
        }
        return username;
    }

    
    /**
     * 调用第三方支付
     */
    public void pay(final Activity activity, final PayParams mPayParams, final PayOrderResult payOrderResult) {

        // Posts do=pay with the current username and channel to the login URL while a progress
        // dialog shows on activity. HbSdk's user must be non-null at this point.
        HttpUtils.getInstance().post()
                .url(BaseService.getURL_LOGIN())
                .addDo("pay")
                .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                .addParams("platform", BaseInfo.gChannelId)
                .isShowprogressDia(activity, true, "下单成功，正在启动支付")
                .build()
                .execute(new CallBackAdapter<PayTypeResult>(PayTypeResult.class) {
                    @Override
                    protected void onNext(PayTypeResult result) {
                        // A response without info does nothing: no plugin call and no dialog.
                        if (result.getInfo() != null) {
                            Log.i("PayType result: " + result.getInfo().getPlatform());
                            // 如果是是第三方打开第三方的充值
                            if (!ConnectSDK.isOfficial()
                                    && !result.getInfo().getPlatform().equals("1")) {
                                PayPlugin.getInstance().pay(mPayParams);
                            } else {
                                PayDialog.payDiaShow(activity, result.getInfo().getPlatform(), payOrderResult.getInfo().getDiscount());
                            }
                        }
                    }

                    @Override
                    public void onErrorData(int code, String errorMsg, String exception, String params) {
                        // Errors are only reported through LogReportUtils. The caller gets no
                        // callback, and no payment UI appears.
                        LogReportUtils.getDefault().onErrReport(1, "pay: " + errorMsg, exception, params);
                    }

                });
    }

    public void initPlatform(Activity activity) {
        // 提供SDK初始化所需的全局变量
        BaseInfo.gContext = activity;
        // The game ID is read as an int and kept as its decimal string, for example 1234 becomes
        // "1234".
        BaseInfo.gAppId = CommonUtils.getIntFromMateData(activity, "TORDARO_GAME_ID") + "";
        BaseInfo.gAppKey = CommonUtils.getStringFromMateData(activity, "TORDARO_APP_KEY");
        BaseInfo.gWXAppId = CommonUtils.getStringFromMateData(activity, "TORDARO_WXAPPID");
        BaseInfo.gQQAppId = CommonUtils.getStringFromMateData(activity, "TORDARO_QQAPPID");
        // The channel is read from the Application rather than the activity. A value of 0 becomes
        // "1", so 0 gives "1" and 25 gives "25".
        int channelId = CommonUtils.getIntFromMateData(HbSdk.getInstance().getApplication(), "TORDARO_CHANNELID");
        BaseInfo.gChannelId = String.valueOf(channelId == 0 ? 1 : channelId);
    }

    /**
     * @param orientation
     *            屏幕方向
     */
    public void setScreenOrientation(int orientation) {
        int realOrientation;
        // Maps the public HbApi constants to sensor-based Android orientations. Any other value
        // falls back to SCREEN_ORIENTATION_SENSOR, so 7 behaves like AUTO.
        switch (orientation) {
            case HbApi.SCREEN_ORIENTATION_PORTRAIT:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case HbApi.SCREEN_ORIENTATION_LANDSCAPE:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case HbApi.SCREEN_ORIENTATION_AUTO:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }

        // The value is only stored in BaseInfo. No activity's orientation is changed here.
        BaseInfo.screenOrientation = realOrientation;
    }

    /**
     * 登入的流程
     */
    public void autoLogin(Context context, String userName, String token, final boolean isInputName, final String sessionId, final String mpsdkUid) {
        LoginControl.getInstance().startAutoLogin(context, userName, token, isInputName, sessionId, mpsdkUid);
    }

    /**
     * 获取用户ID
     */
    public String getUserID() {
        // Returns null, unlike getAccount's empty string, when no user is set.
        if (HbSdk.getInstance().getUser() != null) {
            return HbSdk.getInstance().getUser().getUserID();
        }
        return null;
    }

    public void registerSuccess(Context context, String userName, String token, boolean isInputName, String sessionId, String uid) {
        // After registration, the user is logged in with the same credentials through the
        // auto-login path.
        autoLogin(context, userName, token, isInputName, sessionId, uid);
    }

    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener bindPhoneListener) {
        // Each call builds a new dialog. The listener is attached before show so the dialog can
        // report its result.
        BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
        bindingPhoneDialog.setBindPhoneListener(bindPhoneListener);
        bindingPhoneDialog.show(activity.getFragmentManager(), "bindingPhoneDialog");
    }

    public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener authenticationListener) {
        // Opens the notice dialog rather than AuthenticationDialog itself, and passes it the
        // listener.
        AuthenticationNoticeDialog authenticationNoticeDialog = new AuthenticationNoticeDialog();
        authenticationNoticeDialog.setAuthenticationListener(authenticationListener);
        authenticationNoticeDialog.show(activity.getFragmentManager(), "AuthenticationNoticeDialog");
    }
}
