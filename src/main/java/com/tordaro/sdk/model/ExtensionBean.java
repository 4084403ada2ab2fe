/*
 * Holds a code, message and Bundle fixed in the constructor; the getters return the same objects,
 * so the Bundle is not copied.
 */
package com.tordaro.sdk.model;

import android.os.Bundle;

/**
 * What HbApi.extraChanged passed, handed on to the game.
 */
public class ExtensionBean {
    private int code;
    private String msg;
    private Bundle extra;

    public ExtensionBean(int code, String msg, Bundle extra) {
        this.code = code;
        this.msg = msg;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Bundle getExtra() {
        return extra;
    }
}
