package com.tordaro.imp;

import com.tordaro.HbSdk;
import com.tordaro.UserExtraData;
import com.tordaro.UserInterface;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.LoginControl;
import com.tordaro.sdk.utils.Arrays;

/**
 * The user plug-in when no channel plug-in is packaged: the SDK's own flow. Logout, exit and role
 * data need nothing here, since ConnectSDK and HbApi run the SDK's own steps after the plug-in.
 */
public class SimpleDefaultUser implements UserInterface {
    private static final String[] SUPPORTED = {"login", "loginCustom", "showAccountCenter", "logout", "exit"};

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(SUPPORTED, methodName);
    }

    @Override
    public void login() {
        LoginControl.getInstance().login(HbSdk.getInstance().getActivity());
    }

    @Override
    public void loginCustom(String extra) {
        login();
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
        HbApi.getInstance().accountCenter(HbSdk.getInstance().getActivity());
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void startGameCenter(String extra) {
    }
}
