package com.tordaro.logreport.sdk;

import com.cocos.game.CocosAndroidPlugin;
import com.tordaro.TestSupport;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogReportSDKTest {

    private static boolean logged(String action, String uname) {
        for (Map<String, String> event : new ArrayList<>(SdkServer.events)) {
            if (action.equals(event.get("action")) && uname.equals(event.get("uname"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginAndQueuedDialogActionsReachTheServerLog() throws Exception {
        TestSupport.startServer();
        ActivityController<CocosAndroidPlugin> game = Robolectric.buildActivity(CocosAndroidPlugin.class).setup();
        String uname = TestSupport.login(false);
        TestSupport.waitFor(() -> logged("login", uname));

        // as the authentication dialog reports them: "350" when shown, "360" on submit
        LogReportUtils.getDefault().onReportInterval("350", (Object) null);
        LogReportUtils.getDefault().onReportInterval("360");
        game.pause();
        TestSupport.waitFor(() -> logged("350", uname) && logged("360", uname));
    }
}
