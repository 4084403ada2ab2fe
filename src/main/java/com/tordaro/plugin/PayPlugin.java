/*
 * Holds one lazily created pay bridge that hands payments to the plugin PluginFactory loads, or to
 * SimpleDefaultPay when none loads. init must run first: before that, isSupport returns false and
 * pay does nothing.
 */
package com.tordaro.plugin;

import com.tordaro.PayInterface;
import com.tordaro.PayParams;
import com.tordaro.PluginFactory;
import com.tordaro.imp.SimpleDefaultPay;

/**
 * 平台第三方的支付插件
 */
public class PayPlugin {

    private static PayPlugin instance;
    private PayInterface payInterface;

    private PayPlugin() {

    }

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void init() {
        // 2 = 支付插件类型
        payInterface = (PayInterface) PluginFactory.getInstance().initPlugin(2);
        // A null result means no pay plugin was loaded, and the default keeps later pay calls from
        // being skipped.
        if (payInterface == null) {
            payInterface = new SimpleDefaultPay();
        }
    }

    public boolean isSupport(String methodName) {
        if (payInterface == null) {
            return false;
        }
        return payInterface.isSupportMethod(methodName);
    }

    public void pay(PayParams data) {
        if (payInterface == null) {
            return;
        }
        payInterface.pay(data);
    }

}
