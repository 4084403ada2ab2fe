/*
 * Checks that starting the game installs CrashHandler as the default uncaught-exception handler.
 * An uncaught exception must be written to the crash file and also handed to the handler that was
 * the default when init ran. The next game start must upload that file as a type 3 report and
 * delete it.
 */
package com.tordaro.sdk.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cocos.game.CocosAndroidPlugin;
import com.tordaro.TestSupport;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashIsWrittenAndUploadedOnNextStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CocosAndroidPlugin game = TestSupport.startGame();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<Throwable> handedOn = new ArrayList<>();
        // The recorder becomes the default before init runs again, so CrashHandler picks it up as
        // the handler to pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(game.getApplication());
        CrashUtil.getInstance().init(game.getApplication());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash-7f3");
        }, "crash-thread");
        crashing.start();
        // The handler runs on the crashing thread, so joining it ensures the crash has been
        // written and passed on.
        crashing.join();
        assertEquals("crash-7f3", handedOn.get(0).getMessage());
        File log = new CrashUtil.CrashFiles(game).invoke().getOutFile();
        // The quoted thread name, the exception and its message are followed by a tab before the
        // first "at".
        assertTrue(CrashUtil.getCrashHandlerInfo(game).contains("\"crash-thread\" java.lang.IllegalStateException: crash-7f3\tat "));

        TestSupport.startGame();
        TestSupport.waitFor(() -> !log.exists());
        // In the upload, the message and the first frame are separated by a tab, a space and a
        // newline. The first frame lies in this test class, where the lambda threw.
        assertTrue(SdkServer.crashes.stream().anyMatch(c -> "3".equals(c.get("type"))
                && c.get("content").contains("crash-7f3\t \nat " + CrashHandlerTest.class.getName())));
    }
}
