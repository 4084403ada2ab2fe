package com.tordaro.sdk.dialog;

import android.app.DialogFragment;
import android.view.View;

public class CommonDialog extends DialogFragment {
    public static CommonDialog getInstance() {
        return new CommonDialog();
    }

    public CommonDialog setTitle(String title) {
        return this;
    }

    public CommonDialog setContent(String content) {
        return this;
    }

    public CommonDialog setShowOneBtn(boolean showOneBtn) {
        return this;
    }

    public CommonDialog setDiaCancelable(boolean cancelable) {
        return this;
    }

    public CommonDialog setClickTitleListern(View.OnClickListener listener) {
        return this;
    }
}
