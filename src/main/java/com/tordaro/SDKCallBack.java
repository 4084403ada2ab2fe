/*
 * Implemented by the game. ConnectSDK reports init as 1, logout as 8, pay as 10, 11 or 33, and
 * exit as true.
 */
package com.tordaro;

import com.tordaro.sdk.model.ExtensionBean;
import com.tordaro.sdk.model.SDKUser;

/**
 * The game's callback, handed to HbApi.initSDK.
 */
public interface SDKCallBack {
    void onExtension(ExtensionBean extension);

    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    void onPayResult(int code);

    void onLogoutResult(int code);

    void onExitResult(boolean exit);
}
