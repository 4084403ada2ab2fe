package com.tordaro.sdk.dialog;

import android.app.DialogFragment;

public class UserCenterDialog extends DialogFragment {
}
