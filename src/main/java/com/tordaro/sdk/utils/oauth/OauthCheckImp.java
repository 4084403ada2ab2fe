/*
 * Registers a listener with OauthApi and forwards its login results to the caller's callback after
 * converting them to com.tordaro.OauthResp. Along the way it records in SPUtils whether the next
 * login can be automatic, and by which channel. The other methods pass straight through to
 * OauthApi.getInstance(). Every method is synchronized on the class.
 */
package com.tordaro.sdk.utils.oauth;

import android.app.Activity;
import android.content.Intent;

import com.tordaro.sdk.utils.SPUtils;
import com.u2020.usdk.oauth.OauthAPICallback;
import com.u2020.usdk.oauth.OauthApi;
import com.u2020.usdk.oauth.pojo.OauthResp;

public class OauthCheckImp {
    public static synchronized void init(final Activity context, final OauthCheckUtil.OauthAPICallback oauthAPICallback) {
        OauthApi.initialize(context, new OauthAPICallback() {
            @Override
            public void OnLoginNotify(OauthResp oauthResp) {
                // Copies the response fields into com.tordaro.OauthResp, so callers receive the
                // com.tordaro type.
                com.tordaro.OauthResp resp =new com.tordaro.OauthResp(oauthResp.getOpenId(),oauthResp.getWxRespCode(),oauthResp.getAccessToken(),oauthResp.getRefreshToken(),oauthResp.getLoginType());
                // Success turns auto-login on. Login type 257 also sets the WX flag and 258 sets
                // the QQ flag, which OauthCheckUtil.login reads to pick the channel.
                SPUtils.put(context,"TENCENT_AUTO_LOGIN",true);
                if (oauthResp.getLoginType()==257){
                    SPUtils.put(context,"TENCENT_AUTO_WX",true);
                }else if (oauthResp.getLoginType()==258){
                    SPUtils.put(context,"TENCENT_AUTO_QQ",true);
                }
                oauthAPICallback.onLoginNotify(resp);
            }

            @Override
            public void OnLoginFail(OauthResp oauthResp) {
                com.tordaro.OauthResp resp =new com.tordaro.OauthResp(oauthResp.getOpenId(),oauthResp.getWxRespCode(),oauthResp.getAccessToken(),oauthResp.getRefreshToken(),oauthResp.getLoginType());
                // Failure clears all three flags, so OauthCheckUtil.login shows the chooser again
                // next time.
                SPUtils.put(context,"TENCENT_AUTO_LOGIN",false);
                SPUtils.put(context,"TENCENT_AUTO_WX",false);
                SPUtils.put(context,"TENCENT_AUTO_QQ",false);
                oauthAPICallback.onLoginFail(resp);
            }
        });
    }

    public static synchronized void loginWithQQ(String qqId) {
        OauthApi.getInstance().loginWithQQ(qqId);
    }

    public static synchronized void loginWithWXByRespCode(String wxId) {
        // The second argument to the SDK call is passed as null.
        OauthApi.getInstance().loginWithWXByRespCode(wxId, null);
    }

    public static synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        OauthApi.getInstance().onActivityResult(requestCode,resultCode,data);
    }
}
