package com.tordaro.sdk.utils;

import android.content.Context;

/**
 * The Application, for code that has no context of its own.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }
}
