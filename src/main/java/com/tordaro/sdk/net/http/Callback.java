package com.tordaro.sdk.net.http;

import com.tordaro.sdk.model.BaseData;

/**
 * The answer to one server call, delivered on the main thread: ret 1 (or 100002) reaches onNext
 * with the parsed model, another ret reaches onError with the server's message, and a call that
 * failed (HttpUtility's state other than 200) reaches onErrorData and then onError.
 */
public abstract class Callback<T extends BaseData> {
    private final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int ret, String msg, String requestId);

    /**
     * @param exception the URL that was called
     * @param params    the parameters that were sent
     */
    public void onErrorData(int code, String errorMsg, String exception, String params) {
    }

    /**
     * Hands one parsed answer to onNext or onError.
     */
    public void deliver(T data) {
        if (data.isSuccess()) {
            onNext(data);
        } else {
            onError(data.getRet(), data.getMsg(), null);
        }
    }

    public void fail(int code, String errorMsg, String url, String params) {
        onErrorData(code, errorMsg, url, params);
        onError(code, errorMsg, null);
    }
}
