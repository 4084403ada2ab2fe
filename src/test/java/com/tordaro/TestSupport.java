package com.tordaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cocos.game.CocosAndroidPlugin;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.JsonUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.server.SdkServer;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Shared by the tests: the stand-in server on the configured port, the started game, and waiting
 * for answers that arrive on the main thread.
 */
public class TestSupport {
    public static final int PORT = 18480;
    public static final String ADULT_ID = "110101199001010011";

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
     * Registers a new account on the stand-in server and makes it the session, as login does;
     * a verified account has also passed real-name authentication. Returns its name.
     */
    public static String login(boolean verified) {
        String uname = "u" + System.nanoTime();
        String body = HttpUtils.getInstance().postBASE_URL().addDo("register").addParams("uname", uname)
                .addParams("password", "pw").build().executeSync();
        HbSdk.getInstance().loginResult(JsonUtils.fromJson(body, LoginReturn.class));
        if (verified) {
            HttpUtils.getInstance().postBASE_URL().addDo("setFcm").addParams("uname", uname)
                    .addParams("idcard", ADULT_ID).addParams("truename", "张三").build().executeSync();
        }
        return uname;
    }

    /**
     * A view of the dialog shown under the tag, once the main looper has run.
     */
    public static View view(Activity act, String tag, String id) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = act.getFragmentManager().findFragmentByTag(tag).getView();
        return root.findViewById(RUtils.addRInfo(act, "id", id));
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
