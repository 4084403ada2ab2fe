/*
 * Shows a real-name notice whose message and button set come from a HeartBeat payload. The static
 * openFCM overloads either parse JSON or build a HeartBeat from BaseData and AuthenMsg, and show()
 * adds a new instance under tag "authenticationNoticeDialog" only when no notice is up and the
 * payload qualifies. initView reads the HeartBeat back from the arguments, and setButtonContent
 * shows the listed buttons and decides force mode. onClick dispatches on each button's string tag
 * to close the notice, open AuthenticationDialog, or log out. onDismiss clears the static
 * isShowing flag so the next payload can show a notice.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.AuthenMsg;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.HeartBeat;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.JsonUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {
    TextView tordaro_txt_authentication_content;
    Button btn_wait_autonym;
    Button btn_autonym;
    Button btn_submit_logout;
    Button btn_submit_close_dialog;

    TextView tordaro_tv_top_title;
    LinearLayout tordaro_tv_tips_button;
    ImageView tordaro_iv_close_dia;
    private AuthenticationDialog.AuthenticationListener authenticationListener;
    /**
     * Static, so it is shared by every instance: set in show() before the transaction is committed
     * and cleared in onDismiss, which blocks a second notice in between.
     */
    private static boolean isShowing = false;
    /**
     * True when the payload offers neither the wait button nor the close button; it decides
     * whether an AuthenticationDialog opened from here is forced.
     */
    private boolean isForce = false;

    /**
     * Instance method that returns a new object on every call instead of a shared one.
     */
    public AuthenticationNoticeDialog getInstance() {
        return new AuthenticationNoticeDialog();
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account_authenticationnotice_n";
    }

    @Override
    public void initView(View v) {
        // Back-key and outside taps cannot close the notice, and the close icon is hidden below
        // (INVISIBLE keeps its space), so only the payload's buttons can close it.
        setCancelable(false);
        tordaro_tv_top_title = v.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("温馨提示");
        tordaro_txt_authentication_content = v.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_txt_authentication_content"));
        if (tordaro_txt_authentication_content != null) {
            tordaro_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        tordaro_tv_tips_button = v.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_tips_button"));
        tordaro_iv_close_dia = v.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setVisibility(View.INVISIBLE);
        btn_wait_autonym = v.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_wait_autonym"));
        btn_autonym = v.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_autonym"));
        btn_submit_logout = v.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_logout"));
        btn_submit_close_dialog = v.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_close_dialog"));
        // Tags let onClick switch on a string, because these ids are resolved at runtime through
        // RUtils and are not constants.
        btn_wait_autonym.setTag("btn_wait_autonym");
        btn_autonym.setTag("btn_autonym");
        btn_submit_logout.setTag("btn_submit_logout");
        btn_submit_close_dialog.setTag("btn_submit_close_dialog");
        btn_wait_autonym.setOnClickListener(this);
        btn_autonym.setOnClickListener(this);
        btn_submit_logout.setOnClickListener(this);
        btn_submit_close_dialog.setOnClickListener(this);

        if (getArguments() != null) {
            // show() always stores a HeartBeat with non-null info under "heartBeat", so both are
            // read here without checks.
            HeartBeat heartBeat = (HeartBeat) getArguments().getSerializable("heartBeat");
            setButtonContent(heartBeat.getInfo().getSm_buttons(), heartBeat.getInfo().getSm_message());
        }
    }

    private void reSetButton() {
        btn_wait_autonym.setVisibility(View.GONE);
        btn_autonym.setVisibility(View.GONE);
        btn_submit_logout.setVisibility(View.GONE);
        btn_submit_close_dialog.setVisibility(View.GONE);
    }

    public void setAuthenticationListener(AuthenticationDialog.AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    @Override
    public void onClick(View v) {
        // Only the four tagged buttons register this listener, so the cast always sees one of
        // their tag strings.
        String tag = (String) v.getTag();
        switch (tag) {
            case "btn_wait_autonym":
                dismissAllowingStateLoss();
                break;
            case "btn_autonym":
                // Reuses an AuthenticationDialog already under tag "authenticationDialog" if there
                // is one; the listener is passed on so its result reaches the same caller.
                AuthenticationDialog authenticationDialog = (AuthenticationDialog) getFragmentManager().findFragmentByTag("authenticationDialog");
                if (authenticationDialog == null) authenticationDialog = new AuthenticationDialog();
                authenticationDialog.setAuthenticationListener(authenticationListener);
                // If that dialog is already showing, only its force mode is changed through
                // setForce/setUnForce and the notice closes, instead of showing a second copy.
                if (authenticationDialog.isAdded() && authenticationDialog.isVisible() && getFragmentManager().findFragmentByTag("authenticationDialog") != null) {
                    if (!isForce) {
                        authenticationDialog.setUnForce();
                    } else {
                        authenticationDialog.setForce();
                    }
                    dismissAllowingStateLoss();
                    return;
                }
                // A new dialog gets its mode from arguments because its initView resets the flags
                // from them; a non-forced one gets an empty bundle and falls back to the defaults
                // false and true.
                Bundle bundle = new Bundle();
                if (isForce) {
                    bundle.putBoolean("logoutAfterClose", true);
                    bundle.putBoolean("canClose", false);
                }
                authenticationDialog.setArguments(bundle);
                // BaseDialogFragment.show falls back to commitAllowingStateLoss if the manager has
                // saved its state.
                authenticationDialog.show(getFragmentManager(), "authenticationDialog");
                dismissAllowingStateLoss();
                break;
            case "btn_submit_logout":
                // Same logout steps as AuthenticationDialog.logout but with no second-tap guard,
                // and an open AuthenticationDialog is closed too.
                HbSdk.getInstance().onResult(8, "logout success");
                SPUtils.put(BaseInfo.gContext, "isautologin", false);//  清空自动登录
                if (authenticationListener != null) {
                    authenticationListener.onFail();
                }
                dismissAllowingStateLoss();
                DialogFragment existingAuthDialog = (DialogFragment) getFragmentManager().findFragmentByTag("authenticationDialog");
                if (existingAuthDialog != null) existingAuthDialog.dismissAllowingStateLoss();
                FragmentManager manager = getFragmentManager();
                AccountDialog accountDialog = (AccountDialog) manager.findFragmentByTag("accountDialog");
                if (accountDialog != null) accountDialog.dismissAllowingStateLoss();
                UserCenterDialog userCenterDialog = (UserCenterDialog) manager.findFragmentByTag("userCenterDialog");
                if (userCenterDialog != null) userCenterDialog.dismissAllowingStateLoss();

                break;
            case "btn_submit_close_dialog":
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the static flag on every close path, so show() accepts a new payload afterwards.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
        isForce = false;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Returns false only when parsing gives a HeartBeat whose info is present and whose use_heart
     * is not 1; an empty string, a parse exception or null info all return true. The notice is
     * attempted before that value is computed, and exceptions from either step are caught.
     */
    public static boolean openFCM(Activity act, String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                HeartBeat heartBeat = JsonUtils.fromJson(json, HeartBeat.class);
                show(act, heartBeat);
                return heartBeat.getInfo() == null || heartBeat.getInfo().getUse_heart() == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds a HeartBeat from the two objects and shows it; nothing happens if either is null, and
     * nothing is returned.
     */
    public static <T extends BaseData, D extends AuthenMsg> void openFCM(Activity act, T baseData, D authenMsg) {
        if (baseData != null && authenMsg != null) {
            HeartBeat heartBeat = makeHeartBeat(baseData, authenMsg);
            show(act, heartBeat);
        }
    }

    /**
     * Copies ret and msg from baseData and the pop flag, message and buttons from authenMsg;
     * use_heart is left unset.
     */
    private static <T extends BaseData, D extends AuthenMsg> HeartBeat makeHeartBeat(T baseData, D authenMsg) {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(baseData.getRet());
        heartBeat.setMsg(baseData.getMsg());

        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(authenMsg.getIs_sm_pop());
        infoBean.setSm_message(authenMsg.getSm_message());
        infoBean.setSm_buttons(authenMsg.getSm_buttons());
        heartBeat.setInfo(infoBean);

        return heartBeat;
    }

    private static void show(Activity act, HeartBeat heartBeat) {
        // Refused while a notice is showing or when the activity is missing or finishing; a
        // HeartBeat with null info is dropped as well.
        if (!isShowing && heartBeat != null && act != null && !act.isFinishing()) {
            if (heartBeat.getInfo() == null) {
                return;
            }
            // Qualifies only with ret 100002 or 1, is_sm_pop 1, at least one button, and a
            // non-empty message; for example ret 1 with an empty message shows nothing.
            if ((heartBeat.getRet() == 100002 || heartBeat.getRet() == 1) && heartBeat.getInfo().getIs_sm_pop() == 1 && heartBeat.getInfo().getSm_buttons().size() > 0 && !TextUtils.isEmpty(heartBeat.getInfo().getSm_message())) {
                // Set before the asynchronous commit, so a second call arriving before this one
                // attaches is refused.
                isShowing = true;
                AuthenticationNoticeDialog authenticationNoticeDialog = new AuthenticationNoticeDialog();
                Log.i("新创建authenticationNoticeDialogn");
                Bundle bundle = new Bundle();
                bundle.putSerializable("heartBeat", heartBeat);
                authenticationNoticeDialog.setArguments(bundle);
                // Added through a transaction with commitAllowingStateLoss rather than show(), so
                // it still works after the activity has saved its state.
                act.getFragmentManager().beginTransaction().add(authenticationNoticeDialog, "authenticationNoticeDialog").commitAllowingStateLoss();
            }

        }
    }

    /**
     * Example: ["btn_autonym", "btn_submit_logout"] sets isForce true, while ["btn_autonym",
     * "btn_wait_autonym"] sets it false. Unknown strings are ignored, and an empty list leaves
     * isForce false and no button changed.
     */
    private void setButtonContent(List<String> buttons, String sm_message) {
        if (buttons.size() > 0) {
            if (!buttons.contains("btn_wait_autonym") && !buttons.contains("btn_submit_close_dialog")) {//都没有则为强制
                isForce = true;
            } else {
                isForce = false;
            }
            for (String str : buttons
            ) {
                if (str.equals("btn_wait_autonym")) btn_wait_autonym.setVisibility(View.VISIBLE);
                else if (str.equals("btn_autonym")) btn_autonym.setVisibility(View.VISIBLE);
                else if (str.equals("btn_submit_logout")) btn_submit_logout.setVisibility(View.VISIBLE);
                else if (str.equals("btn_submit_close_dialog")) btn_submit_close_dialog.setVisibility(View.VISIBLE);

            }
        }

        // The layout's default text is kept when the message is empty.
        if (!TextUtils.isEmpty(sm_message)) {
            tordaro_txt_authentication_content.setText(sm_message);
        }
    }

    /**
     * Builds a sample payload with ret 1, pop flag 1, a message and the wait and close buttons,
     * which setButtonContent would treat as non-forced.
     */
    private HeartBeat test() {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(1);
        heartBeat.setMsg("測試非強制信息");
        HeartBeat.InfoBean info = new HeartBeat.InfoBean();
        info.setIs_sm_pop(1);
        List<String> buttons = new ArrayList<>();
        buttons.add("btn_wait_autonym");
        buttons.add("btn_submit_close_dialog");
        info.setSm_buttons(buttons);
        info.setSm_message("測試內容測試內容測試內容測試內容測試內容測試內容測試內容");
        heartBeat.setInfo(info);
        heartBeat.setRet(1);
        return heartBeat;
    }


}
