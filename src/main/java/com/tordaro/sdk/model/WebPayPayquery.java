package com.tordaro.sdk.model;

/**
 * The answer to an order query: success "1" once paid.
 */
public class WebPayPayquery extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String success;

        public String getSuccess() {
            return success;
        }
    }
}
