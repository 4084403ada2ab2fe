/*
 * Drives LogReportUtils' error reporting against the test server and checks what arrives in its
 * crash and error-log lists. Reports are matched by a unique marker string in their text, because
 * the server lists are shared and filled asynchronously. The second test checks that the relay
 * methods of a new, uninitialised instance return without throwing.
 */
package com.tordaro.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordaro.TestSupport;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.HttpUtilsTest;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogReportUtilsTest {

    @Test
    public void errorReportsReachServer() throws Exception {
        TestSupport.startGame();
        // each guard skips its own endpoint, so a failed error report is not reported again
        LogReportUtils.getDefault().onErrReport(1, "self-91", BaseService.getURL_CRASH(), "");
        // Both self-91 calls target the reporting endpoints themselves, so neither may leave an
        // entry; the last two assertions check this.
        LogReportUtils.getDefault().onCallBackErrReport(BaseService.getURL_ERRORLOG(), "self-91", "self-91");
        LogReportUtils.getDefault().onErrReport(1, "pay: e-91", "http://h/api", "do=pay");
        // HttpUtils reports a refused call through onCallBackErrReport
        HttpUtils.getInstance().postBASE_URL().addDo("unknown-91").build().execute(new HttpUtilsTest.Answer<>(BaseData.class));
        // Waits for both asynchronous uploads before reading them; find scans a toArray copy, so
        // appends made during the scan do not disturb it.
        TestSupport.waitFor(() -> find(SdkServer.crashes, "e-91") != null && find(SdkServer.errorLogs, "unknown-91") != null);
        Map<?, ?> crash = find(SdkServer.crashes, "e-91");
        assertEquals("url: http://h/api,\n params: do=pay,\n msg: pay: e-91", URLDecoder.decode((String) crash.get("content"), "utf-8"));
        assertEquals("1", crash.get("type"));
        Map<?, ?> error = find(SdkServer.errorLogs, "unknown-91");
        // The refused call's report carries the API URL and the server's refusal text, plus the
        // user fields and the unknown do value as control.
        assertTrue(error.get("url").toString().endsWith("/api") && error.get("content").toString().contains("未知请求"));
        assertTrue(error.containsKey("uname") && error.containsKey("uid"));
        assertEquals("unknown-91", error.get("control"));
        assertNull(find(SdkServer.crashes, "self-91"));
        assertNull(find(SdkServer.errorLogs, "self-91"));
    }

    @Test
    public void relaysBeforeInitDoNothing() {
        // Built with new rather than taken from getDefault, so it was never initialised; the test
        // passes if none of the three calls throws.
        LogReportUtils fresh = new LogReportUtils();
        fresh.onReportInterval("heartbeat");
        fresh.onReportRightNow("event");
        fresh.setData(new HashMap<>());
    }

    /**
     * Returns the first report whose string form contains text, or null; a map's toString covers
     * both its keys and its values.
     */
    private static Map<?, ?> find(List<?> reports, String text) {
        for (Object report : reports.toArray()) {
            if (report.toString().contains(text)) {
                return (Map<?, ?>) report;
            }
        }
        return null;
    }
}
