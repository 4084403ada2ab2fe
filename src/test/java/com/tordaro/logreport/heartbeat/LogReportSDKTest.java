/*
 * Checks that the heartbeat shows the authentication notice dialog only to a player who is not
 * verified. After a verified login a beat leaves no notice; after an unverified login the notice
 * appears, and its wait button is then clicked.
 */
package com.tordaro.logreport.heartbeat;

import static com.tordaro.TestSupport.login;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tordaro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogReportSDKTest {
    @Test
    public void heartbeatShowsTheNoticeOnlyToUnverified() throws Exception {
        Activity game = TestSupport.startGame();
        login(true);
        beat();
        assertNull(game.getFragmentManager().findFragmentByTag("authenticationNoticeDialog"));

        login(false);
        beat();
        assertNotNull(game.getFragmentManager().findFragmentByTag("authenticationNoticeDialog"));
        TestSupport.view(game, "authenticationNoticeDialog", "btn_wait_autonym").performClick();
    }

    private void beat() throws Exception {
        // Clears the log so that the wait below matches only this beat's heartbeat entry.
        ShadowLog.clear();
        // Advances the main looper by one heartbeat interval so that the scheduled beat fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LogReportSDK.INTERVAL));
        TestSupport.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("heartbeat ")));
        // Runs the main-thread work posted by the heartbeat reply, such as adding the dialog,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
