/*
 * One shared instance owns a Button added to the current game activity's decor view. The showing
 * flag records whether the game wants the button, separately from its visibility. So onDismiss can
 * hide it on pause, and onResume can bring it back only while showing is true. showFloatView does
 * nothing unless BaseInfo.isShowFloatView is set and HbSdk has an activity.
 */
package com.tordaro.sdk.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tordaro.HbSdk;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.net.status.BaseInfo;

/**
 * The small button over the game's activity that opens the account center. A pause hides it
 * until the next resume; hideFloatView hides it until showFloatView.
 */
public class FloatView {
    private static FloatView instance;
    private Button button;
    private boolean showing;

    public static FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    public void showFloatView() {
        final Activity activity = HbSdk.getInstance().getActivity();
        if (!BaseInfo.isShowFloatView || activity == null) {
            return;
        }
        // A new activity gets a new button; the old one stays in the previous activity's view and
        // is no longer tracked.
        if (button == null || button.getContext() != activity) {
            button = new Button(activity);
            button.setText("账号");
            button.setTag("tordaro_float_view");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the account center for the activity captured when this button was
                    // built.
                    HbApi.getInstance().accountCenter(activity);
                }
            });
            ((ViewGroup) activity.getWindow().getDecorView()).addView(button, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        button.setVisibility(View.VISIBLE);
        showing = true;
    }

    public void hideFloatView() {
        // Cleared first so a later onResume does not show the button again.
        showing = false;
        onDismiss();
    }

    public void onResume() {
        if (showing) {
            showFloatView();
        }
    }

    /**
     * Hides without touching showing, so the next onResume restores the button.
     */
    public void onDismiss() {
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }
}
