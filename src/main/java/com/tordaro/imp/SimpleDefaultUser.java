package com.tordaro.imp;

import com.tordaro.UserExtraData;
import com.tordaro.UserInterface;

public class SimpleDefaultUser implements UserInterface {
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String extra) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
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
