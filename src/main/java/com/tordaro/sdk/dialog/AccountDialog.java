/*
 * Both buttons share one click handler. It first requires non-empty account and password fields
 * and toasts the field's hint when one is empty. A click on the register button posts "register",
 * and any other click posts "login", with the trimmed name and password and a progress dialog. On
 * success the dialog closes and the name, token, session id and uid go to ControlCenter. They go
 * to registerSuccess after a success report, or to autoLogin with isInputName true. On failure the
 * dialog stays open for another try.
 */
package com.tordaro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.ControlCenter;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * 账号登录/注册弹窗
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText tordaro_et_account, tordaro_et_password;
    private Button tordaro_btn_login, tordaro_btn_register;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account";
    }

    @Override
    public void initView(View v) {
        tordaro_et_account = v.findViewById(RUtils.addRInfo("id", "tordaro_et_account"));
        tordaro_et_password = v.findViewById(RUtils.addRInfo("id", "tordaro_et_password"));
        tordaro_btn_login = v.findViewById(RUtils.addRInfo("id", "tordaro_btn_login"));
        tordaro_btn_login.setOnClickListener(this);
        tordaro_btn_register = v.findViewById(RUtils.addRInfo("id", "tordaro_btn_register"));
        tordaro_btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The emptiness checks look at the raw text, before trimming.
        if (TextUtils.isEmpty(tordaro_et_account.getText())) {
            ToastUtils.toastShow(mContext, tordaro_et_account.getHint() + "");
            return;
        }
        if (TextUtils.isEmpty(tordaro_et_password.getText())) {
            ToastUtils.toastShow(mContext, tordaro_et_password.getHint() + "");
            return;
        }
        // Captured as final so the asynchronous callback still knows which button started the
        // request.
        final boolean register = v == tordaro_btn_register;
        // Trimmed once and reused for the request, the report and ControlCenter, so all three see
        // the same name.
        final String uname = tordaro_et_account.getText().toString().trim();
        HttpUtils.getInstance().postBASE_URL()
                .addDo(register ? "register" : "login")
                .addParams("uname", uname)
                .addParams("password", tordaro_et_password.getText().toString().trim())
                .isShowprogressDia(mContext, true)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // Closes the form before handing on, so a later dialog from ControlCenter
                        // is not stacked under it.
                        dismissAllowingStateLoss();
                        String token = loginReturn.getInfo().getToken();
                        if (register) {
                            LogReportUtils.getDefault().onRegisterSuccReport(mContext, uname);
                            ControlCenter.getInstance().registerSuccess(mContext, uname, token, true, loginReturn.getSessionId(), loginReturn.getInfo().getUid());
                        } else {
                            // A login goes through the same autoLogin path as a saved-token login,
                            // with isInputName true.
                            ControlCenter.getInstance().autoLogin(mContext, uname, token, true, loginReturn.getSessionId(), loginReturn.getInfo().getUid());
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg, String callBackFlag) {
                        // Only register failures are reported; login failures just get the base
                        // toast.
                        if (register) {
                            LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                        }
                        super.onError(ret, msg, callBackFlag);
                    }
                });
    }
}
