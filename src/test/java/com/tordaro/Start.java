package com.tordaro;

import static org.junit.Assert.assertTrue;

import com.cocos.game.CocosAndroidPlugin;
import com.tordaro.sdk.net.status.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): the stand-in server, then the game as Android starts it, with the SDK's log
 * on standard output. Run with `mvn -q test -Dtest=Start`; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static {
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() throws Exception {
        CocosAndroidPlugin game = TestSupport.startGame();
        System.out.println("[start] " + game.getClass().getSimpleName() + " resumed, channel " + BaseInfo.gChannelId
                + ", game id " + BaseInfo.gAppId + ", server " + com.tordaro.sdk.net.service.BaseService.getBASE_URL());
        assertTrue(game.hasWindowFocus() || !game.isFinishing());
    }
}
