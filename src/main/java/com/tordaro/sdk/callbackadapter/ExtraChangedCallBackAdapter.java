/*
 * Receives the request code, debug flag and Bundle of an extra change.
 */
package com.tordaro.sdk.callbackadapter;

import android.os.Bundle;

/**
 * Told of HbApi.extraChanged.
 */
public interface ExtraChangedCallBackAdapter {
    void onExtraChanged(int requestCode, String debugflag, Bundle bundle);
}
