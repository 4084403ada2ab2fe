/*
 * Contract for a user plug-in. Callers can check a method's name with isSupportMethod;
 * SimpleDefaultUser answers true only for login, loginCustom, showAccountCenter, logout and exit.
 */
package com.tordaro;

/**
 * A user plug-in: com.tordaro.third.UserAdapter when packaged, else SimpleDefaultUser.
 */
public interface UserInterface {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String extra);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void postGiftCode(String giftCode);

    void startGameCenter(String extra);
}
