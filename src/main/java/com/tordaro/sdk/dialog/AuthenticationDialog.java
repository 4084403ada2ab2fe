/*
 * Shows a real-name verification form with a name field and an ID field, posts them to the server,
 * and reports the outcome through AuthenticationListener. Force mode comes either from the
 * arguments read in initView ("logoutAfterClose" and "canClose") or from setForce/setUnForce
 * called on an instance that is already shown. In force mode the close icon routes to logout(),
 * which closes this and other SDK dialogs. onDismiss resets both flags whichever path closed the
 * dialog. A successful response updates the shared session info before the listener is told.
 */
package com.tordaro.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.FcmData;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.IsFastClickUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * 实名认证弹窗
 */

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Layout name that BaseDialogFragment.onCreateView resolves to a resource id through
     * RUtils.addRInfo.
     */
    @Override
    public String getLayoutId() {
        return "tordaro_dialog_authentication";
    }

    private CustomEditText tordaro_et_authentication, tordaro_et_input_id;
    private Button tordaro_btn_submit;
    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_tv_top_title;
    private AuthenticationListener authenticationListener;
    /**
     * When true, the close icon goes through logout() instead of onFail plus dismiss; cleared by
     * logout() and by onDismiss.
     */
    private boolean logoutAfterClose = false;
    /**
     * Only passed to setCancelable in initView, and only when arguments exist; check() also reads
     * it.
     */
    private boolean canClose = true;

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    /**
     * 强制实名：关闭弹窗时登出
     */
    public void setForce() {
        // Changes the fields only and does not call setCancelable, so on a shown dialog it alters
        // the close icon and check() but not back-key or outside-tap cancelling.
        logoutAfterClose = true;
        canClose = false;
    }

    /**
     * 非强制实名：可直接关闭弹窗
     */
    public void setUnForce() {
        logoutAfterClose = false;
        canClose = true;
    }

    @Override
    public void initView(View v) {
        // Reset before reading arguments, so values set through setForce before the view existed
        // are overwritten here; a missing "logoutAfterClose" reads false and a missing "canClose"
        // defaults to true.
        logoutAfterClose = false;
        canClose = true;
        if (getArguments() != null) {
            logoutAfterClose = getArguments().getBoolean("logoutAfterClose");
            canClose = getArguments().getBoolean("canClose", true);
            setCancelable(canClose);//true点击空白 false不能点击
        }

        Log.i("logoutAfterClose is " + logoutAfterClose);
        tordaro_iv_close_dia = v.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(AuthenticationDialog.this);
        tordaro_et_authentication = v.findViewById(RUtils.addRInfo("id", "tordaro_et_authentication"));
        tordaro_et_input_id = v.findViewById(RUtils.addRInfo("id", "tordaro_et_input_id"));
        tordaro_btn_submit = v.findViewById(RUtils.addRInfo("id", "tordaro_btn_submit"));
        tordaro_btn_submit.setOnClickListener(AuthenticationDialog.this);
        tordaro_tv_top_title = v.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("实名验证");
        // Queues a one-time report of event "350" that fires on the first global layout while the
        // dialog is visible.
        onInflateFinishReport(v, "350");

    }

    public boolean check() {
        // True when either flag marks the dialog as forced.
        return logoutAfterClose || !canClose;
    }

    @Override
    public void onClick(View v) {
        if (v == tordaro_iv_close_dia) {
            if (logoutAfterClose) {
                logout();
            } else {
                if (authenticationListener != null) {
                    authenticationListener.onFail();
                }
                // Allowing state loss lets the close still happen after the activity has saved its
                // state.
                dismissAllowingStateLoss();
            }
        } else if (v == tordaro_btn_submit) {
            // Name is checked before ID, so only the first empty field's hint is shown as the
            // toast and nothing is sent.
            if (TextUtils.isEmpty(tordaro_et_authentication.getText())) {
                ToastUtils.toastShow(mContext, tordaro_et_authentication.getHint() + "");
                return;
            }
            if (TextUtils.isEmpty(tordaro_et_input_id.getText())) {
                ToastUtils.toastShow(mContext, tordaro_et_input_id.getHint() + "");
                return;
            }
            LogReportUtils.getDefault().onReportInterval("360");
            // Sends the current username plus the trimmed ID and name to "setFcm", with a progress
            // dialog shown on mContext.
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                    .isShowprogressDia(mContext, true)
                    .addParams("idcard", tordaro_et_input_id.getText().toString().trim())
                    .addParams("truename", tordaro_et_authentication.getText().toString().trim())
                    .build()
                    .execute(new CallBackAdapter<FcmData>(FcmData.class) {
                        @Override
                        protected void onNext(final FcmData data) {
                            // A null response or null info is not treated as success; this
                            // callback then does nothing and the dialog stays open for another
                            // try.
                            if (!(data == null || data.getInfo() == null)) {
                                // Writes into the shared BaseInfo.gSessionObj so other code
                                // reading the session sees fcm 1 and the adult value returned by
                                // the server.
                                BaseInfo.gSessionObj.getInfo().setFcm(1);
                                BaseInfo.gSessionObj.getInfo().setAdult(data.getInfo().getAdult());
                                ToastUtils.toastShow(AuthenticationDialog.this.mContext, "认证成功");
                                if (authenticationListener != null) {
                                    authenticationListener.onSuccess(data.getInfo());
                                }
                                // dismiss() is overridden in BaseDialogFragment to fall back to
                                // dismissAllowingStateLoss when state is already saved, which
                                // matters because the response arrives later.
                                AuthenticationDialog.this.dismiss();
                            }
                        }

                    });
        }
    }

    private void logout() {
        // Unless IsFastClickUtils.isFastClick(2000) returns true, only a warning toast is shown
        // and nothing is logged out.
        if (!IsFastClickUtils.isFastClick(2000)) {
            ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
            return;
        }
        // Reports result code 8 with "logout success" through HbSdk and turns off auto-login in
        // shared preferences.
        HbSdk.getInstance().onResult(8, "logout success");
        SPUtils.put(BaseInfo.gContext, "isautologin", false);//  清空自动登录
        logoutAfterClose = false;//防止再次回调
        if (authenticationListener != null) {
            authenticationListener.onFail();
        }
        dismissAllowingStateLoss();
        // Dialogs tagged "accountDialog" and "userCenterDialog" in the same manager are closed
        // too, so none stays open after logout.
        FragmentManager manager = getFragmentManager();
        AccountDialog accountDialog = (AccountDialog) manager.findFragmentByTag("accountDialog");
        if (accountDialog != null) accountDialog.dismissAllowingStateLoss();
        UserCenterDialog userCenterDialog = (UserCenterDialog) manager.findFragmentByTag("userCenterDialog");
        if (userCenterDialog != null) userCenterDialog.dismissAllowingStateLoss();
    }

    /**
     * Runs for every way the dialog closes, including a successful submit, so a reused instance
     * starts non-forced.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        logoutAfterClose = false;//防止再次回调
        canClose = true;
    }

    /**
     * 认证监听
     */
    public interface AuthenticationListener {
        /**
         * @param fcmDataInfo 返回消息
         */
        void onSuccess(FcmData.FcmDataInfo fcmDataInfo);

        /**
         * Called on a non-forced close and on logout, not when the server response lacks info.
         */
        void onFail();

    }
}
