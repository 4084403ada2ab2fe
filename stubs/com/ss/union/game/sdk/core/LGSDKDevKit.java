// Stand-in for ByteDance's game SDK (a sign-in service that can't be had): answers the device's real-name state.
package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

public class LGSDKDevKit {
    private static final RealNameManager REAL_NAME_MANAGER = new RealNameManager();

    public static RealNameManager getRealNameManager() {
        return REAL_NAME_MANAGER;
    }

    public static class RealNameManager {
        private boolean verified;
        private boolean adult;

        /**
         * The device starts unverified; only a test's own call sets it.
         */
        public void setDeviceState(boolean verified, boolean adult) {
            this.verified = verified;
            this.adult = adult;
        }

        public void checkDeviceRealName(LGRealNameCallback callback) {
            callback.onSuccess(!verified, verified && adult);
        }
    }
}
