package com.tordaro.sdk.model;

import java.io.Serializable;

/**
 * Every server answer: ret 1 is success, 100002 is success that asks for the real-name notice.
 */
public class BaseData implements Serializable {
    private int ret;
    private String msg;

    public boolean isSuccess() {
        return ret == 1 || ret == 100002;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
