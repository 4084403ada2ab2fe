package com.tordaro.sdk.model;

/**
 * Which platform pays: "1" is the SDK's own pay.
 */
public class PayTypeResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String platform;

        public String getPlatform() {
            return platform;
        }
    }
}
