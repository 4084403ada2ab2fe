package com.tordaro.sdk.utils.crash;

import android.app.Application;

public class CrashHandler {
    private static CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Application application) {
    }
}
