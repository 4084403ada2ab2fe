/*
 * Runs HbApi's account flows against the test server through the real dialogs: registration and
 * auto-login, the account center, logout, refused logins, the float view, a WeChat login through
 * the chooser and the error dialog's hidden reset. Each test starts with a fresh game activity, a
 * reset server and an SDKCallBack that stores the logged-in user, the logout code and the exit
 * flag in fields the tests poll. Dialogs are found by fragment tag and their views by resource
 * name through RUtils, while waitFor bridges the asynchronous server replies.
 */
package com.tordaro.sdk;

import static com.tordaro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.SDKCallBack;
import com.tordaro.TestSupport;
import com.tordaro.sdk.model.ExtensionBean;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.oauth.OauthCheckUtil;
import com.tordaro.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity act;
    /**
     * Set by onLoginResult; tests set it to null before a login they need to wait on.
     */
    private SDKUser user;
    /**
     * Last code passed to onLogoutResult; a logout is expected to set 8.
     */
    private int logout;
    private boolean exited;

    @Before
    public void start() {
        act = TestSupport.startGame();
        // Clears the server's accounts so that names such as alice can be registered again in
        // every test.
        SdkServer.reset();
        HbApi.getInstance().initSDK(act, null, new SDKCallBack() {
            public void onExtension(ExtensionBean extension) {}
            public void onInitResult(int code) {}
            public void onLoginResult(SDKUser u) { user = u; }
            public void onPayResult(int code) {}
            public void onLogoutResult(int code) { logout = code; }
            public void onExitResult(boolean exit) { exited = exit; }
        });
    }

    private DialogFragment shown(String tag) throws Exception {
        // Waits because dialogs are added through fragment transactions and may appear only after
        // a server reply.
        waitFor(() -> act.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) act.getFragmentManager().findFragmentByTag(tag);
    }

    private static View view(DialogFragment dialog, String id) {
        // Ids are resolved by resource name at run time through RUtils, not through a generated R
        // constant.
        return dialog.getView().findViewById(RUtils.addRInfo("id", id));
    }

    private void submit(String button, String name, String password) throws Exception {
        // The register and login buttons share this accountDialog, so both flows fill the same two
        // fields.
        DialogFragment dialog = shown("accountDialog");
        ((TextView) view(dialog, "tordaro_et_account")).setText(name);
        ((TextView) view(dialog, "tordaro_et_password")).setText(password);
        view(dialog, button).performClick();
    }

    /** A new player registers through the account dialog; the new account gets the real-name notice. */
    private void register(String name) throws Exception {
        HbApi.getInstance().login(act);
        submit("tordaro_btn_register", name, "pw");
        // Registering also logs the new player in, so the callback's user is the new account and
        // its ID matches the uid the server stored.
        waitFor(() -> user != null);
        assertEquals(name, user.getUsername());
        assertEquals(SdkServer.account(name).uid, user.getUserID());
        // A new account gets the real-name notice, which is dismissed here so that later dialogs
        // are not shown beneath it.
        shown("authenticationNoticeDialog").dismissAllowingStateLoss();
    }

    @Test
    public void registerAutoLoginAccountCenterLogoutAndRefusals() throws Exception {
        register("alice");
        // Clearing user lets the next wait tell the second login apart; that login must finish
        // without an account dialog, since the saved session is reused.
        user = null;
        HbApi.getInstance().login(act);
        waitFor(() -> user != null);
        assertNull(act.getFragmentManager().findFragmentByTag("accountDialog"));

        HbApi.getInstance().accountCenter(act);
        DialogFragment center = shown("userCenterDialog");
        assertEquals("UID：" + user.getUserID(), ((TextView) view(center, "tordaro_tv_uid")).getText().toString());
        view(center, "tordaro_btn_close").performClick();

        HbApi.getInstance().logout(act);
        assertEquals(8, logout);
        // With no session after logout, the account center opens the account dialog rather than
        // the user center.
        HbApi.getInstance().accountCenter(act);
        submit("tordaro_btn_login", "alice", "");
        // An empty password is refused locally, so the toast is there at once; the wrong password
        // needs the server reply, hence the wait.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit("tordaro_btn_login", "alice", "wrong");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused login the account dialog stays open.
        assertNotNull(act.getFragmentManager().findFragmentByTag("accountDialog"));
    }

    @Test
    public void floatViewAccountInfoAndExit() throws Exception {
        register("carol");
        // The float view is added to the activity's decor view and is found there by its tag.
        View floatView = act.getWindow().getDecorView().findViewWithTag("tordaro_float_view");
        assertEquals(View.VISIBLE, floatView.getVisibility());
        HbApi.getInstance().onPause(act);
        assertEquals(View.GONE, floatView.getVisibility());
        HbApi.getInstance().onResume(act);
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // Once the game hides it, onResume no longer brings the float view back until
        // showFloatView is called.
        HbApi.getInstance().hideFloatView();
        HbApi.getInstance().onResume(act);
        assertEquals(View.GONE, floatView.getVisibility());
        HbApi.getInstance().showFloatView();
        // Clicking the float view opens the user center.
        floatView.performClick();
        shown("userCenterDialog");

        HbApi.getInstance().setScreenOrientation(HbApi.SCREEN_ORIENTATION_LANDSCAPE);
        // The landscape constant maps to sensor landscape, which is stored in BaseInfo.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, BaseInfo.screenOrientation);
        assertEquals(SdkServer.account("carol").uid, HbApi.getInstance().getUid());
        assertEquals("1", HbApi.getChannel());
        assertEquals("carol", ControlCenter.getInstance().getAccount(act));

        HbApi.getInstance().exit(act);
        assertTrue(exited);
    }

    @Test
    public void tencentChooserLogsInWithWeChatThroughExtLogin() throws Exception {
        // Forces OauthCheckUtil's private isInit flag so that login offers the chooser dialog;
        // finally restores it so other tests see the default.
        Field isInit = OauthCheckUtil.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(OauthCheckUtil.getInstance(), true);
        try {
            // Calls start again so that HbApi is initialised while the flag is set.
            start();
            HbApi.getInstance().login(act);
            view(shown("logindialog"), "tordaro_btn_wx").performClick();
            waitFor(() -> user != null);
            // The WeChat login yields an account whose name has the wx_ prefix, and the same user
            // becomes the SDK's current session.
            assertTrue(user.getUsername().startsWith("wx_"));
            assertEquals(user.getUserID(), HbApi.getInstance().getUid());
            // the same end state as the account login: float view and the player's session
            assertEquals(View.VISIBLE, act.getWindow().getDecorView().findViewWithTag("tordaro_float_view").getVisibility());
            assertEquals(user.getUsername(), ControlCenter.getInstance().getAccount(act));
        } finally {
            isInit.set(OauthCheckUtil.getInstance(), false);
        }
    }

    @Test
    public void extLoginErrorDialogSixQuickTitleTapsDeleteLocalIds() throws Exception {
        SPUtils.put(act, "tordaro_agent_id", "a1");
        SPUtils.put(act, "tordaro_site_id", "s1");
        // With no auth listener set, a failed login result shows the error dialog tagged
        // onAuthResult.
        HbSdk.getInstance().setOnAuthResultListener(null);
        HbSdk.getInstance().onLoginResult("{}", true);
        View title = view(shown("onAuthResult"), "tordaro_tv_top_title");
        // Six quick taps on the title delete the stored agent and site IDs, which the toast and
        // the two null reads confirm.
        for (int i = 0; i < 6; i++) {
            title.performClick();
        }
        assertEquals("您已删除本地广告位和渠道位", ShadowToast.getTextOfLatestToast());
        assertNull(SPUtils.get(act, "tordaro_agent_id", null));
        assertNull(SPUtils.get(act, "tordaro_site_id", null));
    }
}
