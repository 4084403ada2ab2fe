/*
 * Links HbApi's calls to HbSdk, the channel's user plug-in and the server, and turns HbSdk's
 * results into calls on the game's SDKCallBack. initSDK must run first: it stores the game's
 * callback, which the listener, sdkExit and extraChanged call directly, and it wires the listener,
 * the OAuth helper and the plug-ins. Login, logout and exit take the plug-in path when the channel
 * is not "1"; logout and exit still run the SDK's own steps on every channel. Pay creates a server
 * order and then hands it to ControlCenter. Lifecycle calls go to HbSdk, then mostly to
 * LogReportUtils.
 */
package com.tordaro.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.SDKCallBack;
import com.tordaro.SDKListener;
import com.tordaro.UserExtraData;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.plugin.UserPlugin;
import com.tordaro.sdk.ControlCenter;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.LoginControl;
import com.tordaro.sdk.dialog.PayDialog;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.ExtensionBean;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.PayOrderResult;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.JsonUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.utils.oauth.OauthCheckUtil;

/**
 * Joins HbApi to the SDK: the official channel runs the SDK's own flows, another channel its
 * plug-ins. Results reach the game's SDKCallBack.
 */
public class ConnectSDK {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ConnectSDK instance;
    /**
     * Set by the latest initSDK; a later init replaces it.
     */
    private SDKCallBack callBack;
    /**
     * One listener for the SDK's life, so a new activity's init does not add a second.
     */
    private final SDKListener listener = new SDKListener() {
        @Override
        public void onResult(int what, String message) {
            // 8 is logout; 10, 11 and 33 are pay success, fail and cancel. Any other code is
            // dropped, so onResult(33, msg) reaches the game as onPayResult(33).
            if (what == 8) {
                callBack.onLogoutResult(what);
            } else if (what == 10 || what == 11 || what == 33) {
                callBack.onPayResult(what);
            }
        }

        @Override
        public void onAuthResult(SDKUser user, boolean flag) {
            // Every login path ends here: the session and the float view become the player's.
            BaseInfo.gSessionObj = new LoginReturn(user);
            FloatView.getInstance().showFloatView();
            // With flag false the session and float view still change, but the game is not told.
            if (flag) {
                callBack.onLoginResult(user);
            }
        }
    };

    public static ConnectSDK getInstance() {
        if (instance == null) {
            instance = new ConnectSDK();
        }
        return instance;
    }

    /**
     * The official channel is "1".
     */
    public static boolean isOfficial() {
        // Comparing from the literal side makes a null channel count as not official.
        return "1".equals(HbApi.getChannel());
    }

    public void initSDK(final Activity activity, Bundle gameParams, SDKCallBack sdkCallBack) {
        // Stored before the steps below, so a result reported while they run already has a game
        // callback to reach.
        callBack = sdkCallBack;
        HbSdk.getInstance().setContext(activity);
        ControlCenter.getInstance().initPlatform(activity);
        HbSdk.getInstance().setSDKListener(listener);
        HbSdk.getInstance().initThird(activity);
        OauthCheckUtil.getInstance().init(activity, new OauthCheckUtil.OauthAPICallback() {
            @Override
            public void onLoginNotify(com.tordaro.OauthResp oauthResp) {
                // A successful OAuth login is turned into JSON and fed to HbSdk's login result
                // with flag true.
                HbSdk.getInstance().onLoginResult(JsonUtils.toJson(oauthResp), true);
            }

            @Override
            public void onLoginFail(com.tordaro.OauthResp oauthResp) {
                // A failed OAuth login only shows a toast; the game gets no login callback.
                ToastUtils.toastShow(activity, "授权登录失败，请重试");
            }
        });
        HbSdk.getInstance().onCreate(activity, gameParams);
        LogReportUtils.getDefault().onCreateReport(activity);
        Log.i("initSDK: onInitResult(1), channel " + HbApi.getChannel());
        // Init is reported as 1 once every step above has returned; nothing here reports a failure
        // code.
        callBack.onInitResult(1);
    }

    public void sdkLogin(Activity activity) {
        // Any channel other than "1" leaves login entirely to the plug-in.
        if (!isOfficial()) {
            UserPlugin.getInstance().login();
            return;
        }
        // Only when OauthCheckUtil.login returns false does LoginControl's login run.
        if (!OauthCheckUtil.getInstance().login(activity)) {
            LoginControl.getInstance().login(activity);
        }
    }

    public void sdkLogout(Activity activity) {
        // The plug-in logout runs only off the official channel; the steps below run for every
        // channel.
        if (!isOfficial()) {
            UserPlugin.getInstance().logout();
        }
        LogReportUtils.getDefault().onLogoutReport();
        if (HbSdk.getInstance().getUser() != null) {
            // Nulling the session id makes LogReportAdapter.player() return null, so the heartbeat
            // and event reports stop naming this user.
            HbSdk.getInstance().getUser().setSessionId(null);
        }
        SPUtils.put(activity, "isautologin", false);
        OauthCheckUtil.getInstance().clearAutoLogin(activity);
        FloatView.getInstance().hideFloatView();
        // Code 8 is the one the listener above turns into onLogoutResult(8).
        HbSdk.getInstance().onResult(8, "logout success");
    }

    public void sdkExit(Activity activity) {
        if (!isOfficial()) {
            UserPlugin.getInstance().exit();
        }
        LogReportUtils.getDefault().onExitResult();
        // The game always gets true; nothing here refuses the exit.
        callBack.onExitResult(true);
    }

    /**
     * Sends the role data to the server; HbApi has already checked datatype 1..6.
     */
    public void reportBe(UserExtraData extraData) {
        // Needs a logged-in user, since getUser() is dereferenced for uname and uid.
        SDKUser user = HbSdk.getInstance().getUser();
        // execute() has no callback, so the server's answer and any error are not seen here.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("roleData")
                .addParams("uname", user.getUsername())
                .addParams("uid", user.getUserID())
                .addParams("datatype", String.valueOf(extraData.getDataType()))
                .addParams("roleID", extraData.getRoleID())
                .addParams("roleName", extraData.getRoleName())
                .addParams("roleLevel", extraData.getRoleLevel())
                .addParams("serverID", extraData.getServerID())
                .addParams("serverName", extraData.getServerName())
                .build()
                .execute();
    }

    /**
     * The server creates the order; its id goes into the params, which PayDialog keeps with the
     * order for the pay step.
     */
    public void sdkPay(final Activity activity, final PayParams payParams) {
        // Needs a logged-in user, since getUser() is dereferenced.
        SDKUser user = HbSdk.getInstance().getUser();
        // cpOrderId carries the game's own order id; it is read before onNext replaces it with the
        // server's.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("createOrder")
                .addParams("uname", user.getUsername())
                .addParams("uid", user.getUserID())
                .addParams("productId", payParams.getProductId())
                .addParams("productName", payParams.getProductName())
                .addParams("price", payParams.getPrice())
                .addParams("cpOrderId", payParams.getOrderID())
                .addParams("extension", payParams.getExtension())
                .addParams("roleId", payParams.getRoleId())
                .addParams("serverId", payParams.getServerId())
                .isShowprogressDia(activity, true)
                .build()
                .execute(new CallBackAdapter<PayOrderResult>(PayOrderResult.class) {
                    @Override
                    protected void onNext(PayOrderResult result) {
                        // From here on, getOrderID returns the server's id, not the one the game
                        // passed in.
                        payParams.setOrderID(result.getInfo().getOrderID());
                        LogReportUtils.getDefault().getOrderReport(payParams);
                        // Both statics are filled before ControlCenter.pay runs, so the pay step
                        // it starts sees this order; SimpleDefaultPay.pay, for one, reads
                        // payOrderResult's discount.
                        PayDialog.payParams = payParams;
                        PayDialog.payOrderResult = result;
                        ControlCenter.getInstance().pay(activity, payParams, result);
                    }
                });
    }

    public void onStart(Activity activity) {
        // Start and window focus go only to HbSdk; the other lifecycle calls also reach
        // LogReportUtils after HbSdk.
        HbSdk.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        HbSdk.getInstance().onPause(activity);
        // onPauseReport is the hook in which the heartbeat bridge stops its timer and the event
        // bridge flushes its queue.
        LogReportUtils.getDefault().onPauseReport(activity);
    }

    public void onResume(Activity activity) {
        HbSdk.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
    }

    public void onNewIntent(Intent intent) {
        HbSdk.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop(Activity activity) {
        HbSdk.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport(activity);
    }

    public void onDestroy(Activity activity) {
        HbSdk.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport(activity);
    }

    public void onRestart(Activity activity) {
        HbSdk.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        HbSdk.getInstance().onConfigurationChanged(newConfig);
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        HbSdk.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HbSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        // Activity results go to OauthCheckUtil after HbSdk, instead of to the log report.
        OauthCheckUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HbSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        HbSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void extraChanged(int code, String msg, Bundle extra) {
        HbSdk.getInstance().extraChanged(code, msg, extra);
        // HbSdk sees the change before the game, which gets the same three values wrapped in an
        // ExtensionBean.
        callBack.onExtension(new ExtensionBean(code, msg, extra));
    }
}
