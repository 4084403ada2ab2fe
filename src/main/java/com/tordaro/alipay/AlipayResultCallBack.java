package com.tordaro.alipay;

/**
 * Alipay's outcome: code 10 success, 33 cancel, 11 fail.
 */
public interface AlipayResultCallBack {
    void paySuccess(int code, String resultInfo, String msg);

    void payCancel(int code, String resultInfo, String msg);

    void payFail(int code, String resultInfo, String msg);
}
