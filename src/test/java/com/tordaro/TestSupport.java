package com.tordaro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.CocosAndroidPlugin;
import com.tordaro.server.SdkServer;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Shared by the tests: the stand-in server on the configured port, the started game, and waiting
 * for answers that arrive on the main thread.
 */
public class TestSupport {
    public static final int PORT = 18480;

    public static void startServer() {
        try {
            SdkServer.start(PORT);
        } catch (Exception alreadyRunning) {
            // started by an earlier test in this JVM
        }
    }

    /**
     * The game as Android starts it: the manifest's Application, then CocosAndroidPlugin created,
     * started and resumed.
     */
    public static CocosAndroidPlugin startGame() {
        startServer();
        return Robolectric.buildActivity(CocosAndroidPlugin.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; fails after thirty seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
