/*
 * EditText subclass that adds no behaviour; its two constructors allow creating it in code and
 * inflating it from XML layouts.
 */
package com.tordaro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The SDK's text field in its dialogs.
 */
public class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
