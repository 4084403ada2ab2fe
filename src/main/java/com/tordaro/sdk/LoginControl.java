/*
 * Starts the SDK's own login and runs the token auto-login. login() reads the saved account, token
 * and auto-login flag from SPUtils and either hands them to ControlCenter.autoLogin or shows
 * AccountDialog. startAutoLogin posts the "autologin" request with a progress dialog. A success
 * stores the returned account and token, turns the flag on, and passes the answer to
 * HbSdk.loginResult and AuthenticationNoticeDialog.openFCM. A failure clears the flag and falls
 * back to AccountDialog, so the two paths meet in the same dialog.
 */
package com.tordaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.sdk.dialog.AccountDialog;
import com.tordaro.sdk.dialog.AuthenticationNoticeDialog;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;

/**
 * The SDK's own login: auto-login with the saved account, else the account dialog.
 */
public class LoginControl {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LoginControl instance;

    public static LoginControl getInstance() {
        if (instance == null) {
            instance = new LoginControl();
        }
        return instance;
    }

    public void login(Activity activity) {
        String account = (String) SPUtils.get(activity, "account", "");
        String token = (String) SPUtils.get(activity, "token", "");
        // All three are needed: with the flag true but an empty saved token, the player still gets
        // the dialog.
        if ((boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // Passes isInputName false and no session id or uid, since only the stored name and
            // token are known here.
            ControlCenter.getInstance().autoLogin(activity, account, token, false, null, null);
            return;
        }
        new AccountDialog().show(activity.getFragmentManager(), "accountDialog");
    }

    /**
     * Opens a session for the account and its token; a refused token turns auto-login off and
     * shows the account dialog.
     */
    public void startAutoLogin(Context context, String userName, String token, boolean isInputName, String sessionId, String mpsdkUid) {
        // The caller must pass an Activity; any other Context fails this cast with
        // ClassCastException.
        final Activity activity = (Activity) context;
        HttpUtils.getInstance().postBASE_URL()
                .addDo("autologin")
                .addParams("uname", userName)
                .addParams("token", token)
                .isShowprogressDia(activity, true, activity.getString(RUtils.addRInfo(activity, "string", "tordaro_serverentering")))
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // Stores the name and token the server returned rather than the ones sent,
                        // so the next login() reuses whatever the server handed back.
                        SPUtils.put(activity, "account", loginReturn.getInfo().getUname());
                        SPUtils.put(activity, "token", loginReturn.getInfo().getToken());
                        SPUtils.put(activity, "isautologin", true);
                        HbSdk.getInstance().loginResult(loginReturn);
                        AuthenticationNoticeDialog.openFCM(activity, loginReturn, loginReturn.getInfo());
                    }

                    @Override
                    protected void onError(int ret, String msg, String callBackFlag) {
                        // The base adapter shows the server's message as a toast.
                        super.onError(ret, msg, callBackFlag);
                        // Clearing the flag makes the next login() go straight to the dialog
                        // instead of retrying a token the server refused.
                        SPUtils.put(activity, "isautologin", false);
                        new AccountDialog().show(activity.getFragmentManager(), "accountDialog");
                    }
                });
    }
}
