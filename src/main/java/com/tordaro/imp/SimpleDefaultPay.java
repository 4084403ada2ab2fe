package com.tordaro.imp;

import com.tordaro.PayInterface;
import com.tordaro.PayParams;

public class SimpleDefaultPay implements PayInterface {
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void pay(PayParams data) {
    }
}
