/*
 * Runs HttpUtils requests through the builder, with Answer recording whichever callback fires so
 * the test can poll for it. The asserted answers match SdkServer: extLogin with loginType 257
 * yields a "wx_" account, and an extension without openId is refused. The second test checks the
 * error path against a port with no listener, and a synchronous crash upload.
 */
package com.tordaro.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Looper;

import com.cocos.game.CocosAndroidPlugin;
import com.tordaro.TestSupport;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.ExtLoginResult;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.utils.crash.CrashUtil;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Each callback stores its arguments in fields that the test polls with waitFor, since results
     * arrive on other threads.
     */
    public static class Answer<T extends BaseData> extends Callback<T> {
        T next;
        int code, dataCode;
        String msg, url, params;
        boolean onMain;

        public Answer(Class<T> clazz) {
            super(clazz);
        }

        @Override
        protected void onNext(T t) {
            next = t;
            // The test requires onNext to run on the main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        protected void onError(int ret, String msg, String requestId) {
            code = ret;
            this.msg = msg;
        }

        /**
         * Receives the request's url and encoded params when a call fails.
         */
        @Override
        public void onErrorData(int code, String errorMsg, String url, String params) {
            dataCode = code;
            this.url = url;
            this.params = params;
        }
    }

    @Test
    public void answerFollowsRet() throws Exception {
        CocosAndroidPlugin game = TestSupport.startGame();
        Answer<ExtLoginResult> ok = new Answer<>(ExtLoginResult.class);
        // loginType 257 with openId h7 gives the username "wx_h7". The progress dialog titled 登录中
        // must be shown and then dismissed by the time onNext runs.
        HttpUtils.getInstance().postBASE_URL().addDo("extLogin")
                .addParams("extension", "{\"openId\":\"h7\",\"loginType\":257}")
                .isShowprogressDia(game, true, "登录中").build().execute(ok);
        TestSupport.waitFor(() -> ok.next != null);
        assertEquals("wx_h7", ok.next.getInfo().getUsername());
        assertTrue(ok.onMain);
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());

        Answer<ExtLoginResult> refused = new Answer<>(ExtLoginResult.class);
        // "{}" has no openId, so the server answers ret 0 with 登录信息无效, which must reach onError
        // unchanged.
        HttpUtils.getInstance().postBASE_URL().addDo("extLogin").addParams("extension", "{}").build().execute(refused);
        TestSupport.waitFor(() -> refused.msg != null);
        assertEquals(0, refused.code);
        assertEquals("登录信息无效", refused.msg);
    }

    @Test
    public void failedCallAndSyncCall() throws Exception {
        TestSupport.startGame();
        Answer<BaseData> failed = new Answer<>(BaseData.class);
        // Port 1 on loopback normally refuses the connection, giving a network failure rather than
        // an HTTP answer.
        String url = "http://127.0.0.1:1/api"; // nothing listens
        HttpUtils.getInstance().post().url(url).addParams("k", "v 1").build().execute(failed);
        TestSupport.waitFor(() -> failed.msg != null);
        // A failed connection is reported as 444, both to onErrorData and to onError.
        assertEquals(444, failed.dataCode);
        assertEquals(444, failed.code);
        // The params come back form-encoded, so the space in "v 1" is a plus.
        assertEquals(url + " k=v+1", failed.url + " " + failed.params);

        // syncUpErrorToServer returns the response body directly instead of through a callback.
        String body = CrashUtil.syncUpErrorToServer(CrashUtil.ERR_NOMAL, "sync-5c1");
        assertEquals(1, JsonUtils.fromJson(body, BaseData.class).getRet());
        // The trailing comma in the Map text pins the whole content value, so a longer value such
        // as sync-5c1x would not match.
        assertTrue(SdkServer.crashes.toString().contains("content=sync-5c1,"));
    }
}
