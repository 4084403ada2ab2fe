package com.tordaro.sdk.dialog;

import android.app.DialogFragment;

public class BindingPhoneDialog extends DialogFragment {
    private BindPhoneListener bindPhoneListener;

    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    public interface BindPhoneListener {
        void onSuccess(String phone);

        void onFail(String msg);
    }
}
