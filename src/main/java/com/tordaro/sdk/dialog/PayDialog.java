/*
 * Shows the product and amount of the current order and pays it through Alipay. payDiaShow starts
 * the shared HbWorker thread on its first call, records the discount and shows the dialog.
 * initView reads the static payParams and payOrderResult, so those must be set before showing. A
 * click dismisses the dialog and hands the order string to MobileSecurePayer. All three Alipay
 * outcomes go to onPayResult, which queues an order check on the worker and then reports the code
 * to the game. Cancelling the dialog itself reports code 33 instead.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.alipay.AlipayResultCallBack;
import com.tordaro.alipay.MobileSecurePayer;
import com.tordaro.sdk.model.PayOrderResult;
import com.tordaro.sdk.service.HbWorker;
import com.tordaro.sdk.utils.JsonUtils;
import com.tordaro.sdk.utils.RUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 支付弹窗: the current order (set by ConnectSDK.sdkPay) paid through Alipay.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Static, so one order at a time is held across dialog instances; a new order replaces the
     * previous one.
     */
    public static PayParams payParams;
    public static PayOrderResult payOrderResult;
    static HbWorker worker;
    /**
     * Overwritten on each payDiaShow call and read by the next initView.
     */
    private static String discount;

    public static void payDiaShow(Activity activity, String platform, String discount) {
        // 查单线程只启动一次
        if (worker == null) {
            worker = new HbWorker("HbWorker");
            worker.start();
        }
        PayDialog.discount = discount;
        new PayDialog().show(activity.getFragmentManager(), "payDialog");
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_pay";
    }

    @Override
    public void initView(View v) {
        // Both values are parsed as decimal strings, so a non-numeric money or discount throws
        // NumberFormatException. Example: money "30" times discount "0.9" is 27.0 and shows
        // "27.00"; "9.99" times "0.5" is 4.995, which HALF_UP rounds to "5.00".
        BigDecimal amount = new BigDecimal(payOrderResult.getInfo().getMoney()).multiply(new BigDecimal(discount));
        ((TextView) v.findViewById(RUtils.addRInfo(mContext, "id", "tordaro_tv_product"))).setText("商品：" + payParams.getProductName());
        ((TextView) v.findViewById(RUtils.addRInfo(mContext, "id", "tordaro_tv_amount")))
                .setText("金额：" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元");
        v.findViewById(RUtils.addRInfo(mContext, "id", "tordaro_btn_alipay")).setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by back press or outside touch reports code 33 with "pay cancel"; a click on
        // the pay button dismisses without reaching this.
        HbSdk.getInstance().onResult(33, "pay cancel");
    }

    @Override
    public void onClick(View v) {
        // Copied before dismissing so the Alipay callbacks report this order even if payParams is
        // replaced by a later payment.
        final PayParams params = payParams;
        dismissAllowingStateLoss();
        new MobileSecurePayer().pay(payOrderResult.getInfo().getOrderInfo(), mContext, new AlipayResultCallBack() {
            @Override
            public void paySuccess(int code, String resultInfo, String msg) {
                onPayResult(code, msg, params);
            }

            @Override
            public void payCancel(int code, String resultInfo, String msg) {
                onPayResult(code, msg, params);
            }

            @Override
            public void payFail(int code, String resultInfo, String msg) {
                onPayResult(code, msg, params);
            }
        });
    }

    /**
     * Leaves the order to the worker to check, then tells the game on the main thread.
     */
    private static void onPayResult(final int code, final String msg, PayParams params) {
        // Round-trips the params through JSON to get a JsonObject that can take the extra
        // paymentChannel field.
        JsonObject order = JsonUtils.fromJson(JsonUtils.toJson(params), JsonObject.class);
        order.addProperty("paymentChannel", "alipay");
        // The order check is keyed by the hash of the order ID, so the same order always gives the
        // same key.
        worker.checkOrderResult(params.getOrderID().hashCode(), order.toString(), HbWorker.LIMIT_CHECK_ORDER_UNIT_TIME);
        // Posted to the main thread so the game's result callback runs there, whichever thread
        // Alipay answers on.
        HbSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HbSdk.getInstance().onResult(code, msg);
            }
        });
    }
}
