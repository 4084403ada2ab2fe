/*
 * Verifies that lifecycle and extension events raised on the game or launcher side are relayed to
 * the callbacks registered on HbSdk. A dynamic-proxy recorder stands in for each callback
 * interface and logs method names and first arguments into lists, which the tests compare with the
 * expected sequences. The first test drives a Robolectric game activity through its full lifecycle
 * and then calls the launcher hooks. The second sends an extraChanged event and checks that both
 * the adapter callback and the game's SDKCallBack receive it.
 */
package com.tordaro.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.CocosAndroidPlugin;
import com.tordaro.HbSdk;
import com.tordaro.LauncherActivityCallback;
import com.tordaro.MainActivityCallback;
import com.tordaro.SDKCallBack;
import com.tordaro.TestSupport;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.model.ExtensionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleRelayTest {

    /** Records the name of each call, and the first argument of each call in args. */
    private static <T> T recorder(Class<T> type, List<String> seen, List<Object> args) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Answers equals by identity and leaves it out of the record, so an equality check the
            // SDK makes on the proxy does not show up as a callback.
            if (m.getName().equals("equals")) {
                return proxy == a[0];
            }
            seen.add(m.getName());
            // Methods without parameters get a null argument array, so null is recorded to keep
            // args aligned with seen.
            args.add(a == null ? null : a[0]);
            // Returning null only suits void or reference-returning methods; a callback method
            // with a primitive return type would fail when the proxy's null is unboxed.
            return null;
        }));
    }

    @Test
    public void gameLifecycleAndLauncherReachTheCallbacks() {
        TestSupport.startServer();
        List<String> seen = new ArrayList<>();
        HbSdk.getInstance().setActivityCallback(recorder(MainActivityCallback.class, seen, new ArrayList<>()));
        ActivityController<CocosAndroidPlugin> game = Robolectric.buildActivity(CocosAndroidPlugin.class).setup();
        game.pause().stop().destroy();
        // Keeps only the six lifecycle names and drops any other callbacks the relay makes, so the
        // assertion checks their order alone.
        seen.retainAll(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"));
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), seen);

        List<String> launcher = new ArrayList<>();
        HbSdk.getInstance().setLauncherActivityCallbacks(recorder(LauncherActivityCallback.class, launcher, new ArrayList<>()));
        Activity activity = game.get();
        // onLauncherCreate is called, but the expected list holds only onResume and onNewIntent,
        // so the launcher callback must not receive a create call.
        HbApi.getInstance().onLauncherCreate(activity);
        HbApi.getInstance().onLauncherResume(activity);
        HbApi.getInstance().onLauncherNewIntent(new Intent());
        assertEquals(Arrays.asList("onResume", "onNewIntent"), launcher);
    }

    @Test
    public void extraChangedReachesAdapterAndGame() {
        Activity activity = TestSupport.startGame();
        List<Object> game = new ArrayList<>();
        ConnectSDK.getInstance().initSDK(activity, null, recorder(SDKCallBack.class, new ArrayList<>(), game));
        List<Object> adapter = new ArrayList<>();
        // The lambda records code, flag and bundle in that order, so the list can be compared
        // directly with the extraChanged arguments.
        HbSdk.getInstance().setExtraChangedCallBack((code, flag, bundle) -> adapter.addAll(Arrays.asList(code, flag, bundle)));
        Bundle bundle = new Bundle();

        HbApi.getInstance().extraChanged(5, "m", bundle);

        assertEquals(Arrays.asList(5, "m", bundle), adapter);
        // The last argument the game's SDKCallBack received must be an ExtensionBean carrying the
        // same code, the same message and the very same bundle instance.
        ExtensionBean extension = (ExtensionBean) game.get(game.size() - 1);
        assertEquals(5, extension.getCode());
        assertEquals("m", extension.getMsg());
        assertSame(bundle, extension.getExtra());
    }
}
