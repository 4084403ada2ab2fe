// Stand-in for the Tencent login SDK's callback.
package com.u2020.usdk.oauth;

import com.u2020.usdk.oauth.pojo.OauthResp;

public interface OauthAPICallback {
    void OnLoginNotify(OauthResp oauthResp);

    void OnLoginFail(OauthResp oauthResp);
}
