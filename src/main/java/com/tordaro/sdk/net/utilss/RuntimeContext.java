/*
 * Writes a debug message to the SDK log, prefixed with its tag.
 */
package com.tordaro.sdk.net.utilss;

import com.tordaro.sdk.log.Log;

public class RuntimeContext {
    public static void writeDebugMsg(String tag, String msg) {
        Log.i(tag + ": " + msg);
    }
}
