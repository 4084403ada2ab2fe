package com.tordaro;

import com.tordaro.sdk.model.SDKUser;

/**
 * HbSdk's results: logout and pay codes through onResult, logins through onAuthResult.
 */
public interface SDKListener {
    void onResult(int what, String message);

    void onAuthResult(SDKUser user, boolean flag);
}
