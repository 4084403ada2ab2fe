/*
 * Robolectric tests that drive CocosAndroidPlugin through its static entry points and check the
 * JavaScript strings recorded in the bridge's SCRIPTS list. setUp starts the game against the
 * local test server and empties SCRIPTS, so each test sees only its own output. SCRIPTS is read
 * and cleared under its own lock.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.tordaro.TestSupport;
import com.tordaro.sdk.net.status.BaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class CocosAndroidPluginTest {
    private CocosAndroidPlugin game;

    @Before
    public void setUp() {
        game = TestSupport.startGame();
        synchronized (CocosJavascriptJavaBridge.SCRIPTS) {
            CocosJavascriptJavaBridge.SCRIPTS.clear();
        }
    }

    private static boolean jsGot(String script) {
        synchronized (CocosJavascriptJavaBridge.SCRIPTS) {
            return CocosJavascriptJavaBridge.SCRIPTS.contains(script);
        }
    }

    @Test
    public void startInitialisesTheSdkAndAnswersInit() throws Exception {
        // initFlag is private and static, so reflection reads it with get(null).
        Field initFlag = CocosAndroidPlugin.class.getDeclaredField("initFlag");
        initFlag.setAccessible(true);
        assertTrue((Boolean) initFlag.get(null));
        assertEquals(game, BaseInfo.gContext);
        assertEquals("1001", BaseInfo.gAppId);
        assertEquals("1", BaseInfo.gChannelId);
    }

    @Test
    public void loginSdkCallsJsLoginBack() throws Exception {
        CocosAndroidPlugin.loginSDK("x");
        // The login answer arrives asynchronously, so the main looper runs until the callback
        // string appears.
        TestSupport.waitFor(() -> jsGot("window.callNav.loginBack(\"1\")"));
    }

    @Test
    public void towebUrlStartsAViewIntent() {
        CocosAndroidPlugin.toweburl("https://example.org/a");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/a", intent.getDataString());
    }

    @Test
    public void userStateFollowsTheDeviceRealNameState() throws Exception {
        // both answers wait on a busy game thread, so each must carry its own query's state
        Semaphore busy = new Semaphore(0);
        // Blocks the game thread until it is released, so both queries below queue their answers
        // behind it.
        CocosHelper.runOnGameThread(busy::acquireUninterruptibly);
        CocosAndroidPlugin.getUserState("");
        // Changes the device state between the first query and the second.
        LGSDKDevKit.getRealNameManager().setDeviceState(true, true);
        try {
            CocosAndroidPlugin.getUserState("");
            // Releasing the game thread lets both queued answers run in order.
            busy.release();
            TestSupport.waitFor(() -> jsGot("window.callNav.userState(\"已实名\")"));
            // The exact list shows each answer carries the state at its own query time, not the
            // state when it ran.
            assertEquals(Arrays.asList("window.callNav.userState(\"未实名\")", "window.callNav.userState(\"已实名\")"),
                    CocosJavascriptJavaBridge.SCRIPTS);
        } finally {
            // Restores the device state used by the first query, so later tests start from it.
            LGSDKDevKit.getRealNameManager().setDeviceState(false, false);
        }
    }
}
