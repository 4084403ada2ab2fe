/*
 * Gates a Tencent WX/QQ login wrapper on app metadata and decides between a login chooser and an
 * automatic login. The single instance is built when the class loads, and its constructor reads
 * the two app IDs once. Every other method does nothing, or in login's case returns false, unless
 * both IDs were usable. init registers the callback through OauthCheckImp, whose results set the
 * SPUtils flags that login reads and clearAutoLogin resets.
 */
package com.tordaro.sdk.utils.oauth;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.OauthResp;
import com.tordaro.sdk.activity.ChooseLoginTypeActivity;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.SPUtils;

/**
 * 腾讯的登录授权SDK初始化工具类
 */

public class OauthCheckUtil {
    /**
     * Written only in the constructor, so it never changes after the class is loaded.
     */
    private boolean isInit;
    private boolean isAutoLogin;
    private static OauthCheckUtil mInstance=new OauthCheckUtil();

    public static OauthCheckUtil getInstance() {
        return mInstance;
    }

    public boolean isInit() {
        return isInit;
    }

    private OauthCheckUtil(){
        Application app = HbSdk.getInstance().getApplication();
        String wxAppId = CommonUtils.getStringFromMateData(app,"TORDARO_WXAPPID");
        String qqAppId = CommonUtils.getStringFromMateData(app, "TORDARO_QQAPPID");
        // An empty ID or the text "1000", "null" or "0" counts as unset, and either unset ID
        // leaves isInit false.
        if(TextUtils.isEmpty(wxAppId) || wxAppId.equals("1000") || wxAppId.equals("null") || wxAppId.equals("0")){
            return;
        }
        if(TextUtils.isEmpty(qqAppId) || qqAppId.equals("1000") || qqAppId.equals("null") || qqAppId.equals("0")){
            return;
        }
        isInit = true;
    }

    public boolean login(Activity context) {
        if (!isInit) {
            return false;
        }
        // TENCENT_AUTO_LOGIN is written true by a successful login callback, and false by a failed
        // one or by clearAutoLogin.
        isAutoLogin = (boolean) SPUtils.get(context, "TENCENT_AUTO_LOGIN", false);
        if (!isAutoLogin) {
            FragmentManager manager = context.getFragmentManager();
            // Reusing the fragment found under the tag "logindialog" keeps a second chooser from
            // being added; a fragment that is already added, visible or being removed is shown
            // instead.
            ChooseLoginTypeActivity loginDialog = (ChooseLoginTypeActivity) manager.findFragmentByTag("logindialog");
            if (loginDialog == null) loginDialog = new ChooseLoginTypeActivity();
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                return true;
            } else {
                manager.beginTransaction().show(loginDialog).commitAllowingStateLoss();
                return true;
            }
        }else {
            boolean wx_auto_login = (boolean) SPUtils.get(context, "TENCENT_AUTO_WX", false);
            boolean qq_auto_login = (boolean) SPUtils.get(context, "TENCENT_AUTO_QQ", false);
            // WX wins when both flags are set; if neither is set, the method still returns true
            // without starting a login.
            if (wx_auto_login) {
                // The app ID is read again from the metadata through this activity's context.
                String wxId = CommonUtils.getStringFromMateData(context, "TORDARO_WXAPPID");
                loginWithWXByRespCode(wxId);
                return true;
            }
            if (qq_auto_login) {
                String qqId = CommonUtils.getStringFromMateData(context, "TORDARO_QQAPPID");
                loginWithQQ(qqId);
            }
            return true;
        }
    }

    public void clearAutoLogin(Context context) {
        if (!isInit) {
            return;
        }
        SPUtils.put(context,"TENCENT_AUTO_LOGIN",false);
        SPUtils.put(context,"TENCENT_AUTO_WX",false);
        SPUtils.put(context,"TENCENT_AUTO_QQ",false);
    }

    public void init(Activity context,OauthAPICallback oauthAPICallback) {
        if (!isInit) {
            return;
        }
        OauthCheckImp.init(context,oauthAPICallback);
    }

    public void loginWithQQ(String qqId) {
        if (!isInit) {
            return;
        }
        OauthCheckImp.loginWithQQ(qqId);
    }
    public void loginWithWXByRespCode(String wxId) {
        if (!isInit) {
            return;
        }
        OauthCheckImp.loginWithWXByRespCode(wxId);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isInit) {
            return;
        }
        OauthCheckImp.onActivityResult(requestCode,resultCode,data);
    }


    public interface OauthAPICallback {
        void onLoginNotify(OauthResp oauthResp);
        void onLoginFail(OauthResp oauthResp);
    }
}
