/*
 * Dialog fragment that lets the player pick WeChat or QQ login. Either button first dismisses the
 * dialog, then starts the matching OauthCheckUtil login. It passes the app id that CommonUtils
 * reads from the context under the key TORDARO_WXAPPID or TORDARO_QQAPPID.
 */
package com.tordaro.sdk.activity;

import android.view.View;

import com.tordaro.sdk.dialog.BaseDialogFragment;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.oauth.OauthCheckUtil;

/**
 * 腾讯登录方式选择弹窗：微信或QQ
 */
public class ChooseLoginTypeActivity extends BaseDialogFragment implements View.OnClickListener {
    private View tordaro_btn_wx, tordaro_btn_qq;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_choose_login";
    }

    @Override
    public void initView(View v) {
        tordaro_btn_wx = v.findViewById(RUtils.addRInfo("id", "tordaro_btn_wx"));
        tordaro_btn_wx.setOnClickListener(this);
        tordaro_btn_qq = v.findViewById(RUtils.addRInfo("id", "tordaro_btn_qq"));
        tordaro_btn_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (v == tordaro_btn_wx) {
            OauthCheckUtil.getInstance().loginWithWXByRespCode(CommonUtils.getStringFromMateData(mContext, "TORDARO_WXAPPID"));
        } else {
            OauthCheckUtil.getInstance().loginWithQQ(CommonUtils.getStringFromMateData(mContext, "TORDARO_QQAPPID"));
        }
    }
}
