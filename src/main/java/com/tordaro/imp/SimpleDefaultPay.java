package com.tordaro.imp;

import com.tordaro.HbSdk;
import com.tordaro.PayInterface;
import com.tordaro.PayParams;
import com.tordaro.sdk.dialog.PayDialog;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.Arrays;

/**
 * With no channel pay plug-in packaged, the order goes to the SDK's own pay dialog.
 */
public class SimpleDefaultPay implements PayInterface {
    private final String[] supportedMethods = {"pay"};

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void pay(PayParams data) {
        PayDialog.payDiaShow(HbSdk.getInstance().getActivity(), BaseInfo.gChannelId, PayDialog.payOrderResult.getInfo().getDiscount());
    }
}
