// Stand-in for the Tencent login SDK (sign-in can't be had): a login answers with WeChat (257) or QQ (258) and an open id made from the app id; an empty id fails.
package com.u2020.usdk.oauth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.u2020.usdk.oauth.pojo.OauthResp;

public class OauthApi {
    private static final OauthApi INSTANCE = new OauthApi();
    private OauthAPICallback callback;

    public static OauthApi getInstance() {
        return INSTANCE;
    }

    public static void initialize(Activity activity, OauthAPICallback callback) {
        INSTANCE.callback = callback;
    }

    public void loginWithQQ(String appId) {
        answer(appId, 258);
    }

    public void loginWithWXByRespCode(String appId, Object extra) {
        answer(appId, 257);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(String appId, int loginType) {
        if (TextUtils.isEmpty(appId)) {
            callback.OnLoginFail(new OauthResp(null, null, null, null, loginType));
            return;
        }
        String openId = (loginType == 257 ? "wx" : "qq") + Integer.toHexString(appId.hashCode());
        callback.OnLoginNotify(new OauthResp(openId, "code-" + openId, "access-" + openId, "refresh-" + openId, loginType));
    }
}
