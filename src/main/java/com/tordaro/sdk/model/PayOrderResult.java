package com.tordaro.sdk.model;

/**
 * The server's order for a payment.
 */
public class PayOrderResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String orderID;
        private String money;
        private String discount;
        private String orderInfo;

        public String getOrderID() {
            return orderID;
        }

        public String getMoney() {
            return money;
        }

        /**
         * A ratio: "1" is no discount, "0.9" takes a tenth off.
         */
        public String getDiscount() {
            return discount;
        }

        /**
         * The Alipay order string.
         */
        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
