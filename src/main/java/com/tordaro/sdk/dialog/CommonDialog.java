/*
 * Notice dialog configured by chaining setters between getInstance and show. initView reads title,
 * content and the title listener once, so values set after the view is built do not appear. The
 * confirm button always dismisses. Each call to getInstance returns a new dialog, so no settings
 * carry over between notices.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.tordaro.sdk.utils.RUtils;

/**
 * 通用提示弹窗：标题、内容和一个确定按钮
 */
public class CommonDialog extends BaseDialogFragment {
    private String title;
    private String content;
    private View.OnClickListener clickTitleListener;

    public static CommonDialog getInstance() {
        return new CommonDialog();
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_common";
    }

    @Override
    public void initView(View v) {
        TextView tordaro_tv_top_title = v.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText(title);
        // The title listener is attached as given.
        tordaro_tv_top_title.setOnClickListener(clickTitleListener);
        TextView tordaro_tv_content = v.findViewById(RUtils.addRInfo("id", "tordaro_tv_content"));
        tordaro_tv_content.setText(content);
        v.findViewById(RUtils.addRInfo("id", "tordaro_btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain dismiss, so unlike dismissAllowingStateLoss it needs the hosting
                // activity's state not yet saved.
                dismiss();
            }
        });
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * The dialog has its one confirm button only.
     */
    public CommonDialog setShowOneBtn(boolean showOneBtn) {
        // The argument is ignored; the method only returns this so callers can keep it in a setter
        // chain.
        return this;
    }

    public CommonDialog setDiaCancelable(boolean cancelable) {
        // Uses DialogFragment's own cancelable flag.
        setCancelable(cancelable);
        return this;
    }

    public CommonDialog setClickTitleListern(View.OnClickListener listener) {
        this.clickTitleListener = listener;
        return this;
    }
}
