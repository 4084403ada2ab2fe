// Stand-in for the Alipay SDK (billing can't be had): answers unpaid (6001, cancelled) unless a test's own call sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String payV2(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "" : "用户取消") + "};result={" + orderInfo + "}";
    }
}
