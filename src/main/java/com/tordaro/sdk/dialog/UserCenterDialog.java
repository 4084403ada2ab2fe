/*
 * Shows the logged-in user's account name and UID, read once from HbSdk when the view is built, so
 * a user must exist by then. The close button dismisses allowing state loss.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.utils.RUtils;

/**
 * 用户中心弹窗
 */
public class UserCenterDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "tordaro_dialog_user_center";
    }

    @Override
    public void initView(View v) {
        SDKUser user = HbSdk.getInstance().getUser();
        TextView tordaro_tv_account = v.findViewById(RUtils.addRInfo("id", "tordaro_tv_account"));
        tordaro_tv_account.setText("账号：" + user.getUsername());
        TextView tordaro_tv_uid = v.findViewById(RUtils.addRInfo("id", "tordaro_tv_uid"));
        tordaro_tv_uid.setText("UID：" + user.getUserID());
        v.findViewById(RUtils.addRInfo("id", "tordaro_btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }
}
