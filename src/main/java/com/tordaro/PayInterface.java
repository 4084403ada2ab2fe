package com.tordaro;

/**
 * A pay plug-in: com.tordaro.third.PayAdapter when packaged, else SimpleDefaultPay.
 */
public interface PayInterface {
    boolean isSupportMethod(String methodName);

    void pay(PayParams data);
}
