/*
 * Tests the payment dialog from order to result, with a new logged-in user paying 6.00. A static
 * listener collects result codes in a thread-safe list, since results come from other threads; 33
 * is expected after a cancel and 10 after an Alipay success. The first test drives HbWorker's
 * order checks by hand on its looper, the second sets PayTask's result status to 9000, and the
 * third routes the pay through a channel ID and the plug-in. Each test restores the static state
 * it changes, PayTask's status and BaseInfo.gChannelId, in a finally block.
 */
package com.tordaro.sdk.dialog;

import static com.tordaro.TestSupport.startGame;
import static com.tordaro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.SDKListener;
import com.tordaro.TestSupport;
import com.tordaro.plugin.PayPlugin;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.service.HbWorker;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    /**
     * CopyOnWriteArrayList, so results can be added from any thread while the test polls the list.
     */
    static final List<Integer> results = new CopyOnWriteArrayList<>();
    static final SDKListener LISTENER = new SDKListener() {
        @Override
        public void onResult(int what, String message) {
            results.add(what);
        }

        @Override
        public void onAuthResult(SDKUser user, boolean flag) {
        }
    };

    /** Logged in as a new user, pays 6.00 and returns the dialog shown. */
    private static PayDialog pay(Activity activity) throws Exception {
        TestSupport.login(false);
        HbSdk.getInstance().setSDKListener(LISTENER);
        // Cleared after the listener is set, so only this payment's results count.
        results.clear();
        PayParams params = new PayParams();
        params.setProductName("元宝");
        params.setPrice("6.00");
        HbApi.getInstance().pay(activity, params);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("payDialog") != null);
        return (PayDialog) activity.getFragmentManager().findFragmentByTag("payDialog");
    }

    private static View view(PayDialog dialog, String id) {
        // Resolves the id through the dialog's own context.
        return dialog.getView().findViewById(RUtils.addRInfo(dialog.mContext, "id", id));
    }

    private static long queries(String orderId) {
        // Counts the order-status queries the server received for one order ID.
        return SdkServer.payQueries.stream().filter(q -> orderId.equals(q.get("oi"))).count();
    }

    private static long next(HbWorker worker) {
        // Time of the next task scheduled on the worker's looper; a value of 0 means nothing is
        // pending, which the test reads as the checks having stopped.
        return shadowOf(worker.getLooper()).getNextScheduledTaskTime().toMillis();
    }

    @Test
    public void payShowsAmountCancelReachesGameAndWorkerChecksTwice() throws Exception {
        PayDialog dialog = pay(startGame());
        assertEquals("金额：6.00元", ((TextView) view(dialog, "tordaro_tv_amount")).getText().toString());
        view(dialog, "tordaro_btn_alipay").performClick();
        // With the status left at 6001, the Alipay attempt ends with result 33.
        waitFor(() -> results.contains(33));
        String id = PayDialog.payParams.getOrderID();
        String order = "{\"orderID\":\"" + id + "\"}";
        HbWorker worker = PayDialog.worker;
        // After the cancelled pay, an order check is already scheduled for later.
        assertTrue(next(worker) > SystemClock.uptimeMillis());
        // the check comes now instead of after HbWorker's 5 s unit; an unpaid answer sets the next
        for (int n = 1; n <= 2; n++) {
            final int count = n;
            // Traced through the loop: each of the first two calls queries the server once and
            // schedules another check after an unpaid answer; the third call leaves nothing
            // scheduled and no third query.
            worker.checkOrderResult(id.hashCode(), order, 0);
            waitFor(() -> queries(id) == count && next(worker) > SystemClock.uptimeMillis());
        }
        worker.checkOrderResult(id.hashCode(), order, 0);
        waitFor(() -> next(worker) == 0);
        assertEquals(2, queries(id));
        // the second unpaid answer reports the failed pay
        waitFor(() -> SdkServer.events.stream().anyMatch(e -> "pay".equals(e.get("action"))
                && "0".equals(e.get("success")) && e.get("data").contains(id)));
    }

    @Test
    public void alipaySuccessReachesGame() throws Exception {
        PayDialog dialog = pay(startGame());
        PayTask.setResultStatus("9000");
        try {
            view(dialog, "tordaro_btn_alipay").performClick();
            waitFor(() -> results.contains(10));
            // Comparing with List.of(10) also checks that no cancel or other code was reported.
            assertEquals(List.of(10), results);
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void channelPayGoesThroughPlugInToSdkDialogWhoseCloseCancels() throws Exception {
        Activity activity = startGame();
        // The plug-in handles pay but not login.
        assertTrue(PayPlugin.getInstance().isSupport("pay"));
        assertFalse(PayPlugin.getInstance().isSupport("login"));
        // Channel 37 sends the pay through the plug-in to the SDK dialog, which shows the product
        // line; closing it with back reports the cancel code 33.
        BaseInfo.gChannelId = "37";
        try {
            PayDialog dialog = pay(activity);
            assertTrue(view(dialog, "tordaro_tv_product").isShown());
            dialog.getDialog().onBackPressed();
            waitFor(() -> results.contains(33));
        } finally {
            // Restores channel 1 so that later tests see the usual channel.
            BaseInfo.gChannelId = "1";
        }
    }
}
