/*
 * Checks phone binding through the bind dialog against the test server. After a code is sent, a
 * wrong code is refused with an error message to the listener, and only the code the server last
 * issued binds the phone to both the session and the server account. The String array lets the
 * anonymous listener write the bound phone at index 0 and the failure message at index 1.
 */
package com.tordaro.sdk.dialog;

import static com.tordaro.TestSupport.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.tordaro.TestSupport;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingPhoneDialogTest {
    @Test
    public void bindPhoneTakesOnlyTheSentCode() throws Exception {
        Activity game = TestSupport.startGame();
        String uname = TestSupport.login(false);
        final String phone = "13800138000";
        final String[] result = new String[2];
        HbApi.getInstance().bindPhone(game, new BindingPhoneDialog.BindPhoneListener() {
            public void onSuccess(String p) {
                result[0] = p;
            }

            public void onFail(String msg) {
                result[1] = msg;
            }
        });
        ((TextView) view(game, "bindingPhoneDialog", "tordaro_et_phone")).setText(phone);
        view(game, "bindingPhoneDialog", "tordaro_btn_send_code").performClick();
        // Sending is asynchronous, so the test waits until the server has recorded a code for this
        // phone.
        TestSupport.waitFor(() -> SdkServer.lastCode(phone) != null);

        TextView code = (TextView) view(game, "bindingPhoneDialog", "tordaro_et_code");
        // A code the server did not issue, so this submit must reach onFail with the error
        // message.
        code.setText("1234567");
        view(game, "bindingPhoneDialog", "tordaro_btn_submit").performClick();
        TestSupport.waitFor(() -> result[1] != null);
        assertEquals("验证码错误", result[1]);

        // Reuses the same dialog and field, so only the code value differs between the failed and
        // the successful submit.
        code.setText(SdkServer.lastCode(phone));
        view(game, "bindingPhoneDialog", "tordaro_btn_submit").performClick();
        TestSupport.waitFor(() -> result[0] != null);
        assertEquals(phone, BaseInfo.gSessionObj.getInfo().getBindPhone());
        assertEquals(phone, SdkServer.account(uname).bindPhone);
    }
}
