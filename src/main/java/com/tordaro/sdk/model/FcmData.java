package com.tordaro.sdk.model;

import java.io.Serializable;

/**
 * The answer to a real-name authentication.
 */
public class FcmData extends BaseData {
    private FcmDataInfo info;

    public FcmDataInfo getInfo() {
        return info;
    }

    public static class FcmDataInfo implements Serializable {
        private int adult;

        /**
         * 1 when the player is 18 or older.
         */
        public int getAdult() {
            return adult;
        }
    }
}
