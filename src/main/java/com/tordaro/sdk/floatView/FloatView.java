package com.tordaro.sdk.floatView;

public class FloatView {
    private static FloatView instance;

    public static FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    public void showFloatView() {
    }

    public void hideFloatView() {
    }

    public void onResume() {
    }

    public void onDismiss() {
    }
}
