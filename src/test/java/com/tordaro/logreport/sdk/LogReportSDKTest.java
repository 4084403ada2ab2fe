/*
 * Follows the SDK's event reports, from login to logout, into the test server's shared events
 * list. Each check looks up the first event with a given action and user name, because the list
 * also holds events from other tests and is filled asynchronously. The steps run in order: login,
 * the two dialog actions uploaded once the game pauses, the game's own reports carrying setData's
 * entries, and a report after logout.
 */
package com.tordaro.logreport.sdk;

import static org.junit.Assert.assertEquals;

import com.cocos.game.CocosAndroidPlugin;
import com.tordaro.PayParams;
import com.tordaro.TestSupport;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.HbApi;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogReportSDKTest {

    private static Map<String, String> event(String action, String uname) {
        // Iterates over a copy, so events the server appends during the search do not disturb the
        // loop.
        for (Map<String, String> event : new ArrayList<>(SdkServer.events)) {
            if (action.equals(event.get("action")) && uname.equals(event.get("uname"))) {
                return event;
            }
        }
        return null;
    }

    private static boolean logged(String action, String uname) {
        return event(action, uname) != null;
    }

    @Test
    public void loginAndQueuedDialogActionsReachTheServerLog() throws Exception {
        TestSupport.startServer();
        ActivityController<CocosAndroidPlugin> game = Robolectric.buildActivity(CocosAndroidPlugin.class).setup();
        String uname = TestSupport.login(false);
        TestSupport.waitFor(() -> logged("login", uname) && logged("retain", uname));

        // as the authentication dialog reports them: "350" when shown, "360" on submit
        LogReportUtils.getDefault().onReportInterval("350", (Object) null);
        LogReportUtils.getDefault().onReportInterval("360");
        // The interval reports are only expected on the server after the pause, so pausing the
        // game is what sends them.
        game.pause();
        TestSupport.waitFor(() -> logged("350", uname) && logged("360", uname));

        // the game's own reports; setData's entries go with the later ones
        LogReportUtils.getDefault().setData(Collections.singletonMap("tag", "t-42"));
        LogReportUtils.getDefault().onEventReport(Collections.singletonMap("level", 42));
        LogReportUtils.getDefault().onPayReportEmulate(new PayParams(), "alipay", true);
        LogReportUtils.getDefault().onRegisterErrorReport(0, "该用户名已被注册");
        TestSupport.waitFor(() -> logged("event", uname) && logged("payEmulated", uname) && logged("registerError", uname));
        // The event map arrives as JSON text under data, while setData's tag arrives as a field of
        // its own.
        assertEquals("{\"level\":42}", event("event", uname).get("data"));
        assertEquals("t-42", event("event", uname).get("tag"));

        // after logout a report carries no player
        HbApi.getInstance().logout(game.get());
        LogReportUtils.getDefault().onRegisterSuccReport(game.get(), "n" + uname);
        TestSupport.waitFor(() -> logged("register", "n" + uname));
        // After logout the report names a user but carries an empty uid, since no player session
        // is left.
        assertEquals("", event("register", "n" + uname).get("uid"));
    }
}
