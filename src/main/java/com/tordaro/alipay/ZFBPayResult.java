/*
 * Splits a raw pay answer on semicolons and keeps the braced value of three keys. A null or empty
 * answer leaves all three fields null.
 */
package com.tordaro.alipay;

import android.text.TextUtils;

/**
 * Alipay's answer: resultStatus={...};memo={...};result={...}
 */
public class ZFBPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public ZFBPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private String valueOf(String part, String key) {
        // Skips the key and "={", then cuts at the last "}": "memo={ok}" gives 4 + 2 = 6
        // characters skipped, leaving "ok}", which becomes "ok".
        String value = part.substring(key.length() + "={".length());
        return value.substring(0, value.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
