// Stand-in for ByteDance's game SDK real-name callback.
package com.ss.union.game.sdk.core.realName.callback;

public interface LGRealNameCallback {
    void onSuccess(boolean isGuest, boolean isAdult);

    void onFail(int errCode, String msg);
}
