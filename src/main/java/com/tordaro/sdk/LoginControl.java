package com.tordaro.sdk;

import android.app.Activity;
import android.content.Context;

public class LoginControl {
    private static LoginControl instance;

    public static LoginControl getInstance() {
        if (instance == null) {
            instance = new LoginControl();
        }
        return instance;
    }

    public void login(Activity activity) {
    }

    public void startAutoLogin(Context context, String userName, String token, boolean isInputName, String sessionId, String mpsdkUid) {
    }
}
