package com.tordaro.sdk.activity;

import android.app.DialogFragment;

public class ChooseLoginTypeActivity extends DialogFragment {
}
