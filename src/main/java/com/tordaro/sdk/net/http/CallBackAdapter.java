package com.tordaro.sdk.net.http;

import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.ToastUtils;

/**
 * A Callback that tells the player the server's message when a call is refused.
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int ret, String msg, String callBackFlag) {
        ToastUtils.toastShow(BaseInfo.gContext, msg);
    }
}
