package com.tordaro.sdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name, so the SDK needs no R class of the game.
 */
public class RUtils {
    public static int addRInfo(String type, String name) {
        return addRInfo(ContextHolder.getContext(), type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
