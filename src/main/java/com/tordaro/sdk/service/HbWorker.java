/*
 * Polls the payment server for an order's result on a single background HandlerThread, with a
 * limited number of retries. Callers post through the public checkOrderResult, using the order
 * ID's hash code as what and the order JSON as obj. handleMessage keeps a per-hash AtomicInteger
 * attempt count in checkCounter and runs the private checkOrderResult. Its HTTP callback either
 * clears the count on success or schedules another message after LIMIT_CHECK_ORDER_UNIT_TIME. The
 * handler and map are created only once the looper is prepared, so posts made before that are
 * dropped.
 */
package com.tordaro.sdk.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tordaro.PayParams;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.WebPayPayquery;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 堆积处理待做任务 单线程
 *
 */

public final class HbWorker extends HandlerThread implements Handler.Callback {
    /**
     * The what value for removal messages; order messages use the order ID hash code as what
     * instead.
     */
    private final int MSG_REMOVE_COUNTER = 1;                       // 从缓存中移除订单

    /**
     * With a limit of 2 an order gets at most two queries. Counts 1 and 2 each query the server,
     * and count 3 removes the entry without querying.
     */
    private final int LIMIT_CHECK_ORDER_TIME = 2;                   // 一次充值最大查询次数
    public static final long LIMIT_CHECK_ORDER_UNIT_TIME = 5000l;   // 每次查询的间隔时间

    /**
     * Set only after super.start succeeds. A second start throws IllegalThreadStateException,
     * which is swallowed and leaves the flag unchanged.
     */
    private volatile boolean started = false;                       // 当前线程是否有效
    private Handler worker;

    private HashMap<String, AtomicInteger> checkCounter;

    @Override
    public synchronized void start() {
        try {
            super.start();
            started = true;
        } catch (Exception ignored) {
        }
    }

    public boolean isStarted() {
        return started;
    }

    public HbWorker(String name) {
        super(name);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        if (worker == null) {
            worker = new Handler(getLooper(), this);
        }
        if (checkCounter == null) {
            checkCounter = new HashMap<>();
        }
    }

    /**
     * Both quit methods return false without calling super, so these calls never stop the looper.
     */
    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REMOVE_COUNTER:
                // Keys are the decimal string of the hash, which matches the
                // String.valueOf(msg.what) used when counting.
                checkCounter.remove(String.valueOf(msg.arg1));
                break;
            default:
                if (msg.obj == null) {
                    return true;
                }
                String code = String.valueOf(msg.what);
                String info = msg.obj.toString();
                AtomicInteger remainCounter = checkCounter.get(code);
                if (remainCounter == null) {
                    checkCounter.put(code, new AtomicInteger(1)); // 默认从 1 开始计数
                    checkOrderResult(info, 1);
                } else {
                    // Trace: the first message stores 1 and queries at level 1. The second raises
                    // the count to 2 and queries at level 2. The third raises it to 3, which
                    // exceeds 2, so the entry is removed.
                    if (remainCounter.incrementAndGet() > LIMIT_CHECK_ORDER_TIME) {
                        removeCounter(msg.what);
                        break;
                    }
                    checkOrderResult(info, remainCounter.get());
                }
        }
        return true;
    }

    /**
     * @param what        hash值, Orderid.hashcode()
     * @param orderParams PayParams
     */
    public void checkOrderResult(int what, String orderParams, long delayTime) {
        if (worker != null) {
            worker.removeMessages(what);
            Message message = Message.obtain(worker);
            message.what = what;
            message.obj = orderParams;
            worker.sendMessageDelayed(message, delayTime);
        }
    }

    /**
     * Pending checks for the order are cancelled, and the map removal is queued on the worker
     * thread. This way checkCounter is changed there even when this is called from the HTTP
     * callback.
     */
    private void removeCounter(int hashcode) {
        if (worker != null) {
            worker.removeMessages(hashcode);
            Message message = Message.obtain(worker);
            message.what = MSG_REMOVE_COUNTER;
            message.arg1 = hashcode;
            message.sendToTarget();
        }
    }

    /**
     * @param orderParams PayParams
     */
    private void checkOrderResult(String orderParams, int level) {
        JSONObject orderInfo = null;
        try {
            orderInfo = new JSONObject(orderParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (orderInfo == null) {
            return;
        }
        final PayParams params = new PayParams().fromJson(orderInfo);
        final String paymentChannel = orderInfo.optString("paymentChannel");
        Log.e("第" + (level + 1) + " 次失败查询, 订单id: " + params.getOrderID());
        HttpUtils.getInstance().postPay_URL()
            .addParams("op", "Payquery")
            .addParams("oi", params.getOrderID())
            .addParams("gmi", BaseInfo.gAppId)
            .build()
            .execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
                @Override
                protected void onNext(WebPayPayquery t) {
                    if (t.getInfo() != null && t.getInfo().getSuccess().equals("1")) {
                        removeCounter(params.getOrderID().hashCode());
                    } else {
                        doCheckAfterFail(level, params, paymentChannel, orderParams);
                    }
                }

                @Override
                protected void onError(int ret, String msg, String callBackFlag) {
                    super.onError(ret, msg, callBackFlag);
                    doCheckAfterFail(level, params, paymentChannel, orderParams);
                }
            });
    }

    /**
     * On the last allowed attempt the failure is reported once, and a check is still scheduled.
     * That next message finds the count over the limit and removes the entry instead of querying.
     */
    private void doCheckAfterFail(int level, PayParams params, String paymentChannel, String payParams) {
        if (level == LIMIT_CHECK_ORDER_TIME) {
            LogReportUtils.getDefault().onPayReport(params, paymentChannel, false);
        }
        checkOrderResult(params.getOrderID().hashCode(), payParams, LIMIT_CHECK_ORDER_UNIT_TIME);
    }

}
