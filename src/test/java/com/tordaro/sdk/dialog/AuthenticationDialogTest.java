/*
 * Exercises real-name verification through the notice and verification dialogs, with the test
 * server checking the ID. The first test submits an empty form, then a name with an adult ID, and
 * checks that the adult flag reaches the listener, the session and the server account. The second
 * opens a forced notice and checks that a repeated notice keeps a single verification dialog. It
 * also checks that closing that dialog twice first warns, then logs out and turns auto-login off.
 */
package com.tordaro.sdk.dialog;

import static com.tordaro.TestSupport.ADULT_ID;
import static com.tordaro.TestSupport.login;
import static com.tordaro.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tordaro.TestSupport;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.model.FcmData;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationDialogTest {
    @Test
    public void authenticationVerifiesAnAdult() throws Exception {
        Activity game = TestSupport.startGame();
        String uname = login(false);
        final FcmData.FcmDataInfo[] result = new FcmData.FcmDataInfo[1];
        HbApi.getInstance().authentication(game, new AuthenticationDialog.AuthenticationListener() {
            public void onSuccess(FcmData.FcmDataInfo info) {
                result[0] = info;
            }

            public void onFail() {
            }
        });
        // The notice's verify button opens the verification dialog that the following steps fill
        // in.
        view(game, "AuthenticationNoticeDialog", "btn_autonym").performClick();
        view(game, "authenticationDialog", "tordaro_btn_submit").performClick();
        // Submitting without a name is refused locally with a toast, before any server call.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        ((TextView) view(game, "authenticationDialog", "tordaro_et_authentication")).setText("张三");
        ((TextView) view(game, "authenticationDialog", "tordaro_et_input_id")).setText(ADULT_ID);
        view(game, "authenticationDialog", "tordaro_btn_submit").performClick();
        TestSupport.waitFor(() -> result[0] != null);
        // An adult ID yields adult 1 in the listener's info, and the same flag is stored as fcm in
        // the session and on the server account.
        assertEquals(1, result[0].getAdult());
        assertEquals(1, BaseInfo.gSessionObj.getInfo().getFcm());
        assertEquals(1, SdkServer.account(uname).fcm);
    }

    @Test
    public void forcedCloseWarnsThenLogsOut() throws Exception {
        Activity game = TestSupport.startGame();
        login(false);
        SPUtils.put(game, "isautologin", true);
        // The notice makes verification forced: the pop-up is on and only the verify and logout
        // buttons are listed, so the wait button stays hidden.
        String notice = "{\"ret\":1,\"info\":{\"use_heart\":1,\"is_sm_pop\":1,"
                + "\"sm_message\":\"请实名\",\"sm_buttons\":[\"btn_autonym\",\"btn_submit_logout\"]}}";
        AuthenticationNoticeDialog.openFCM(game, notice);
        assertEquals(View.GONE, view(game, "authenticationNoticeDialog", "btn_wait_autonym").getVisibility());
        view(game, "authenticationNoticeDialog", "btn_autonym").performClick();
        // a second notice while verifying keeps the one verification dialog
        shadowOf(Looper.getMainLooper()).idle();
        AuthenticationNoticeDialog.openFCM(game, notice);
        view(game, "authenticationNoticeDialog", "btn_autonym").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts dialogs by type rather than by tag, so a second dialog added under the same tag
        // would still be caught.
        assertEquals(1, game.getFragmentManager().getFragments().stream().filter(f -> f instanceof AuthenticationDialog).count());

        view(game, "authenticationDialog", "tordaro_iv_close_dia").performClick();
        // The first close only warns with a toast; the second closes the dialog and logs out.
        assertEquals("游戏强制实名认证，再关闭将会注销游戏", ShadowToast.getTextOfLatestToast());
        view(game, "authenticationDialog", "tordaro_iv_close_dia").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(game.getFragmentManager().findFragmentByTag("authenticationDialog"));
        // Logout clears the isautologin flag that was set to true at the start.
        assertFalse((Boolean) SPUtils.get(game, "isautologin", true));
    }
}
