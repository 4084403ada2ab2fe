/*
 * Public entry point for games: a lazily created singleton whose methods mostly forward to
 * ConnectSDK, covering init, login, logout, exit, payment and the host activity's lifecycle
 * callbacks. Some calls add local steps. login checks the activity and the network first, and
 * submitExtendData validates the data type before reporting. accountCenter falls back to login
 * when the user or session is missing. The float view is dismissed on pause and restored on
 * resume. Channel, orientation and float-view visibility live in BaseInfo statics shared with
 * ControlCenter.
 */
package com.tordaro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.SDKCallBack;
import com.tordaro.UserExtraData;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.plugin.UserPlugin;
import com.tordaro.sdk.dialog.AuthenticationDialog;
import com.tordaro.sdk.dialog.BindingPhoneDialog;
import com.tordaro.sdk.dialog.UserCenterDialog;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.ToastUtils;

/**
 * Api for Tordaro Game SDK
 *
 */
public class HbApi {

    private static HbApi mInstance = null;

    private HbApi() {

    }

    public static HbApi getInstance() {
        if (mInstance == null) {
            mInstance = new HbApi();
        }
        return mInstance;
    }

    /**
     * These values are accepted by setScreenOrientation. ControlCenter maps 0, 1 and 2 to sensor
     * portrait, sensor landscape and sensor, and any other value to sensor.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    /**
     * 初始化SDK
     *
     * @param listener
     *            初始化监听函数
     */
    public void initSDK(Activity activity,Bundle gameParams, SDKCallBack listener) {
        // gameParams and listener pass unchanged to ConnectSDK, and the init result reaches the
        // game through listener.
        ConnectSDK.getInstance().initSDK(activity,  gameParams, listener);
    }

    /**
     * 登陆接口
     *
     * @param activity
     */
    public void login(final Activity activity) {

        // A null activity or no network makes login return silently, and this method sends no
        // callback for either case.
        if (activity == null) {
            return;
        }

        if (!CommonUtils.isNetWorkAvailable(activity)) {
            return;
        }

        ConnectSDK.getInstance().sdkLogin(activity);
    }

    /**
     * 登出接口
     *
     * @param activity
     */
    public void logout(final Activity activity) {
        ConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * 退出接口
     *
     * @param activity
     */
    public void exit(final Activity activity) {
        ConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * 提交游戏角色等信息
     */
    public void submitExtendData(Activity activity, UserExtraData userExtraData) {
        // On non-official builds the data reaches the channel plugin before validation, so the
        // plugin also receives data types the check below rejects.
        if (!ConnectSDK.isOfficial()) { // 官方不执行此
            UserPlugin.getInstance().submitExtraData(userExtraData);
        }

        // Valid types are 1 through 6 inclusive. For example, 0 or 7 shows a toast and skips both
        // reportBe and the log upload, while 3 passes.
        if ((userExtraData.getDataType() < 1) || (userExtraData.getDataType() > 6)) {// 1<=datatype<=6
            ToastUtils.toastShow(activity, "error datatype:" + userExtraData.getDataType() + "!上报数据datatype不能大于5也不能小于0");
            return;
        }

        // The same data goes to ConnectSDK's reportBe first, then is uploaded separately by
        // LogReportUtils.
        reportBe(userExtraData);
        LogReportUtils.getDefault().submitExtendData(activity , userExtraData);// 上传用户信息

    }

    /**
     * 提交游戏角色等信息
     */
    private  void reportBe(UserExtraData mUserExtraData) {
        ConnectSDK.getInstance().reportBe(mUserExtraData);
    }

    /**
     * 调用支付接口
     */
    public void pay(final Activity activity, PayParams gameParams) {
        ConnectSDK.getInstance().sdkPay(activity, gameParams);
    }

    public void setScreenOrientation(int orientation) {
        ControlCenter.getInstance().setScreenOrientation(orientation);
    }

    /**
     * 账号中心
     *
     */
    public void accountCenter(Activity activity) {
        Log.i("unity accountCenter");
        // A missing user, or one without a user ID or session ID, starts login instead, so the
        // center opens only for a session with both IDs present.
        if (HbSdk.getInstance().getUser() == null){
            HbApi.getInstance().login(activity);
            return;
        }
        if (TextUtils.isEmpty(HbSdk.getInstance().getUser().getUserID())
                || TextUtils.isEmpty(HbSdk.getInstance().getUser().getSessionId())) {
            HbApi.getInstance().login(activity);
            return;
        }
        UserCenterDialog mDialog = new UserCenterDialog();
        mDialog.show(activity.getFragmentManager(), "userCenterDialog");
    }

    /**
     * 获取用户ID
     */
    public String getUid() {
        // Returns null when no user is set.
        return ControlCenter.getInstance().getUserID();
    }


    public void onLauncherCreate(Activity activity) {
        Log.e("onLauncherCreate");
        // Launcher hooks go to HbSdk, not ConnectSDK like the other lifecycle methods.
        HbSdk.getInstance().onLauncherCreate(activity);
    }

    public void onLauncherNewIntent(Intent intent) {
        Log.e("onLauncherCreate");
        HbSdk.getInstance().onLauncherNewIntent(intent);
    }

    public void onLauncherResume(Activity activity) {
        HbSdk.getInstance().onLauncherResume(activity);
    }

    /**
     * 生命周期onStart
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        ConnectSDK.getInstance().onStart(activity);
    }

    /**
     * 生命周期onPause
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        // The float view is dismissed before ConnectSDK sees the pause. onResume brings it back
        // only when a user exists.
        FloatView.getInstance().onDismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    /**
     * 生命周期onResume
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        if (HbSdk.getInstance().getUser() != null) {
            FloatView.getInstance().onResume();
        }
        ConnectSDK.getInstance().onResume(activity);
    }

    /**
     * 生命周期onNewIntent
     *
     */
    public void onNewIntent(Intent intent) {
        ConnectSDK.getInstance().onNewIntent(intent);
    }

    /**
     * 生命周期onStop
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        ConnectSDK.getInstance().onStop(activity);
    }

    /**
     * 生命周期onDestroy
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        ConnectSDK.getInstance().onDestroy(activity);
    }

    /**
     * 生命周期onRestart
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        ConnectSDK.getInstance().onRestart(activity);
    }

    /**
     * 屏幕方向改变重新加载布局之前调用
     *
     * @param newConfig
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        ConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 生命周期onSaveInstanceState
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        ConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The TORDARO_ISTENCENT meta-data is read only when both QQ and WeChat app IDs are
        // non-empty. The ConnectSDK forward runs either way.
        if(!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId))
        {
            CommonUtils.getBooleanFromMateData(BaseInfo.gContext, "TORDARO_ISTENCENT");
        }
        ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permission, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void extraChanged(int code, String msg, Bundle extra) {
        ConnectSDK.getInstance().extraChanged(code, msg, extra);
    }

    /**
     * 增加账号绑定手机功能
     *
     * @param activity
     */
    public void bindPhone(Activity activity,BindingPhoneDialog.BindPhoneListener bindPhoneListener) {
        ControlCenter.getInstance().bindPhone(activity,bindPhoneListener);
    }

    /**
     * 增加实名认证功能
     *
     * @param activity
     */
    public void authentication(Activity activity,AuthenticationDialog.AuthenticationListener authenticationListener) {
        ControlCenter.getInstance().authentication(activity,authenticationListener);
    }

    /**
     * Static, so it works without getInstance. It fills gChannelId lazily with the same rule as
     * ControlCenter.initPlatform, where 0 becomes "1", and later calls return the stored string.
     */
    public static String getChannel(){
        if (BaseInfo.gChannelId == null){
            int channelId = CommonUtils.getIntFromMateData(HbSdk.getInstance().getApplication(), "TORDARO_CHANNELID");
            BaseInfo.gChannelId = String.valueOf(channelId == 0 ? 1 : channelId);
        }
        return BaseInfo.gChannelId;
    }

    /**
     *
     * 根据自定义设置是否显示浮层
     *
     * */
    public void setFloatViewVisible(boolean isShow){
        // Only sets the flag. Unlike showFloatView and hideFloatView, no FloatView call is made
        // here.
        BaseInfo.isShowFloatView = isShow;
    }

    /**
     * 自定义显示 悬浮按钮
     */
    public void showFloatView(){
        // The flag is set before showing, so BaseInfo matches what is on screen.
        BaseInfo.isShowFloatView = true;
        FloatView.getInstance().showFloatView();
    }

    /**
     * 自定义隐藏 悬浮按钮
     */
    public void hideFloatView(){
        // The flag is cleared before hiding, so BaseInfo records the view as hidden.
        BaseInfo.isShowFloatView = false;
        FloatView.getInstance().hideFloatView();
    }
}
