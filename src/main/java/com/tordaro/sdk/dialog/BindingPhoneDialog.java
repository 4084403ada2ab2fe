/*
 * Lets the logged-in player bind a phone number with an SMS code. One click handler serves both
 * buttons and requires a phone for either. "Send code" posts "sendCode" with the current user's
 * name and the phone, with no progress dialog. "Submit" also requires the code and posts
 * "bindPhone" with a progress dialog. A successful bind writes the phone into both the session
 * object and the HbSdk user, toasts, tells the optional listener, then closes. A failed bind
 * toasts the server's message, passes it to the listener, and leaves the dialog open.
 */
package com.tordaro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tordaro.HbSdk;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * 绑定手机弹窗
 */
public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText tordaro_et_phone, tordaro_et_code;
    private Button tordaro_btn_send_code, tordaro_btn_submit;
    /**
     * Optional; while null, results are only shown as toasts.
     */
    private BindPhoneListener bindPhoneListener;

    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_bindphone";
    }

    @Override
    public void initView(View v) {
        tordaro_et_phone = v.findViewById(RUtils.addRInfo(mContext, "id", "tordaro_et_phone"));
        tordaro_et_code = v.findViewById(RUtils.addRInfo(mContext, "id", "tordaro_et_code"));
        tordaro_btn_send_code = v.findViewById(RUtils.addRInfo(mContext, "id", "tordaro_btn_send_code"));
        tordaro_btn_submit = v.findViewById(RUtils.addRInfo(mContext, "id", "tordaro_btn_submit"));
        tordaro_btn_send_code.setOnClickListener(this);
        tordaro_btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(tordaro_et_phone.getText())) {
            ToastUtils.toastShow(mContext, tordaro_et_phone.getHint() + "");
            return;
        }
        // Captured before the branch so the success callback stores the same number that was sent,
        // even if the field is edited meanwhile.
        final String phone = tordaro_et_phone.getText().toString().trim();
        if (v == tordaro_btn_send_code) {
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("sendCode")
                    .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                    .addParams("phone", phone)
                    .build()
                    .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            // Only success has its own handling here; a refused send gets the base
                            // adapter's toast of the server message.
                            ToastUtils.toastShow(mContext, "验证码已发送");
                        }
                    });
        } else if (v == tordaro_btn_submit) {
            // The code is checked only for submit, since sending a code needs just the phone.
            if (TextUtils.isEmpty(tordaro_et_code.getText())) {
                ToastUtils.toastShow(mContext, tordaro_et_code.getHint() + "");
                return;
            }
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("bindPhone")
                    .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                    .isShowprogressDia(mContext, true)
                    .addParams("phone", phone)
                    .addParams("code", tordaro_et_code.getText().toString().trim())
                    .build()
                    .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            // Both copies are updated so the session object and the user HbSdk
                            // hands out agree on the bound phone.
                            BaseInfo.gSessionObj.getInfo().setBindPhone(phone);
                            HbSdk.getInstance().getUser().setBindPhone(phone);
                            ToastUtils.toastShow(mContext, "绑定成功");
                            if (bindPhoneListener != null) {
                                bindPhoneListener.onSuccess(phone);
                            }
                            // Dismissed only after the listener runs, and only on success, so a
                            // failed bind keeps the entered values for a retry.
                            dismissAllowingStateLoss();
                        }

                        @Override
                        protected void onError(int ret, String msg, String callBackFlag) {
                            // The base adapter toasts the server's message before the listener
                            // gets the same text.
                            super.onError(ret, msg, callBackFlag);
                            if (bindPhoneListener != null) {
                                bindPhoneListener.onFail(msg);
                            }
                        }
                    });
        }
    }

    /**
     * Told the bound phone on success or the server's message on a failed bind; send-code results
     * never reach it.
     */
    public interface BindPhoneListener {
        void onSuccess(String phone);

        void onFail(String msg);
    }
}
