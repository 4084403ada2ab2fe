/*
 * Lazily created bridge that forwards account actions to the UserInterface that PluginFactory
 * loads with the given activity, or to SimpleDefaultUser when loading yields null. Each forwarding
 * method returns quietly, with no result or callback, until init(Activity) has run once.
 */
package com.tordaro.plugin;

import android.app.Activity;

import com.tordaro.PluginFactory;
import com.tordaro.UserExtraData;
import com.tordaro.UserInterface;
import com.tordaro.imp.SimpleDefaultUser;
import com.tordaro.sdk.log.Log;

/**
 * 渠道的插件
 *
 */
public class UserPlugin {

    private static UserPlugin instance;
    private UserInterface userInterface;

    private UserPlugin() {

    }

    /**
     * Must run before the other methods can act. Calling it again replaces the current plugin with
     * a freshly loaded one.
     */
    public void init(Activity activity) {
        // 1 = 用户插件类型
        userInterface = (UserInterface) PluginFactory.getInstance().initPlugin(1, activity);
        if (userInterface == null) {
            userInterface = new SimpleDefaultUser();
        }
    }

    /**
     * Once created, the same instance is returned on every later call.
     */
    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    /**
     * Lets callers check a method name before calling the matching forwarder. It is false both
     * before init and when the plugin reports no support.
     */
    public boolean isSupport(String methodName) {
        if (userInterface == null) {
            return false;
        }
        return userInterface.isSupportMethod(methodName);
    }

    public void login() {
        if (userInterface == null) {
            return;
        }
        Log.i("t login now");
        userInterface.login();
    }

    /**
     * Routes to loginCustom rather than login, so the plugin alone decides how to read extra.
     */
    public void login(String extra) {
        if (userInterface == null) {
            return;
        }
        userInterface.loginCustom(extra);
    }

    public void switchLogin() {
        if (userInterface == null) {
            return;
        }
        userInterface.switchLogin();
    }

    public void showAccountCenter() {
        if (userInterface == null) {
            return;
        }
        userInterface.showAccountCenter();
    }

    public void logout() {
        if (userInterface == null) {
            return;
        }
        userInterface.logout();
    }

    public void submitExtraData(UserExtraData userExtraData) {
        if (userInterface == null) {
            return;
        }
        userInterface.submitExtraData(userExtraData);
    }

    public void exit() {
        if (userInterface == null) {
            return;
        }
        userInterface.exit();
    }

    public void postGiftCode(String giftCode) {
        if (userInterface == null) {
            return;
        }
        userInterface.postGiftCode(giftCode);
    }

    public void startGameCenter(String extra) {
        if (userInterface == null) {
            return;
        }
        userInterface.startGameCenter(extra);
    }
}
