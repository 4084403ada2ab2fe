/*
 * Holds one login answer's five values, which are set in the constructor and never changed
 * afterwards. Only openId and loginType can be read back. ConnectSDK passes the whole object
 * through JsonUtils.toJson to HbSdk.onLoginResult.
 */
package com.tordaro;

/**
 * A Tencent login answer, copied from the OAuth SDK's own type.
 */
public class OauthResp {
    private String openId;
    private String wxRespCode;
    private String accessToken;
    private String refreshToken;
    private int loginType;

    public OauthResp(String openId, String wxRespCode, String accessToken, String refreshToken, int loginType) {
        this.openId = openId;
        this.wxRespCode = wxRespCode;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public int getLoginType() {
        return loginType;
    }
}
