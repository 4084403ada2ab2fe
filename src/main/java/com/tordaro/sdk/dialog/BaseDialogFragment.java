/*
 * Base for the SDK dialogs: subclasses supply a layout name and an initView hook, and the base
 * inflates that layout by name and sizes the window in onStart. The size comes from screen metrics
 * and two ratios that SDK params can override. show and dismiss take the allowing-state-loss paths
 * when the fragment manager has saved its state. mContext is captured in onAttach and used by
 * onCreateView and onStart, so those rely on attach having happened. onInflateFinishReport hangs a
 * global-layout listener on a view that reports the given event codes through LogReportUtils once
 * the dialog is visible.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.tordaro.HbSdk;
import com.tordaro.SDKParams;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.utils.RUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach; subclasses use it for toasts and for the HTTP progress dialog.
     */
    public Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    /**
     * Defaults; onStart replaces them with the TORDARO_PANEL_* SDK params when those are non-zero.
     */
    public float panelWidthRatio = 0.82f;
    /**
     * Overrides are written back into these fields, so once an SDK param has replaced a ratio it
     * stays replaced for later onStart calls.
     */
    public float panelHeightRatio = 0.88f;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new WeakDialog(getActivity(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is set up before the layout is inflated: a transparent background so the
        // layout draws its own panel, and no title bar.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (getDialog() != null) {
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The custom window animation is applied only on Android 10 (API 29) and
                    // above.
                    window.setWindowAnimations(RUtils.addRInfo(mContext, "style", "tordaro_sec_dialog_animations"));
                }
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Must run before content is set on the dialog, which DialogFragment does after this
            // method returns the view.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // initView runs right after inflation, so subclasses can find their views and read
        // getArguments() there.
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, showsDialog is turned off so the superclass does not try to put the view
        // into a missing dialog; exceptions from the superclass are swallowed.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        // A ratio of 0 from SDK params counts as unset and keeps the current value.
        SDKParams p = HbSdk.getInstance().getSDKParams();
        if (p != null) {
            float tordaro_panel_width_ratio = p.getFloat("TORDARO_PANEL_WIDTH_RATIO");
            panelWidthRatio = tordaro_panel_width_ratio == 0f ? panelWidthRatio : tordaro_panel_width_ratio;
        }
        if (p != null) {
            float tordaro_panel_height_ratio = p.getFloat("TORDARO_PANEL_HEIGHT_RATIO");
            panelHeightRatio = tordaro_panel_height_ratio == 0f ? panelHeightRatio : tordaro_panel_height_ratio;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both dimensions come from the shorter screen side; e.g. a 1080x2340 portrait screen
            // with the defaults gives 885x950 (1080*0.82 and 1080*0.88, truncated).
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                //横屏处理
                getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.heightPixels) * panelWidthRatio), (int) ((dmDisplayMetrics.heightPixels) * panelHeightRatio));
            } else {
                getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.widthPixels) * panelWidthRatio), (int) ((dmDisplayMetrics.widthPixels) * panelHeightRatio));
            }
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding through a commitAllowingStateLoss transaction avoids the exception that
        // super.show would throw after state is saved.
        if (isStateSaved(manager)) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // A null manager counts as saved, so dismissAllowingStateLoss is used.
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Returns true whenever the state cannot be read (null manager or failed reflection), so
     * callers take the allowing-state-loss path. Android 8.0 (API 26) and above read
     * FragmentManager.isStateSaved() directly; older versions read the private mStateSaved field
     * by reflection.
     */
    private boolean isStateSaved(FragmentManager manager) {
        if (manager == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return manager.isStateSaved();
        } else {
            // 低版本通过反射读取状态，读取失败时按已保存处理
            boolean isSaved = true;
            try {
                Field mStateSaved = manager.getClass().getDeclaredField("mStateSaved");
                mStateSaved.setAccessible(true);
                isSaved = mStateSaved.getBoolean(manager);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return isSaved;
        }
    }

    /**
     * 后台埋点
     */
    protected void onInflateFinishReport(final View view, final String... actions) {
        // The overloads differ only in whether an extension object is sent and whether reports go
        // out at once or through the interval queue.
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new onInflateListener(view, actions));
    }

    /**
     * 后台埋点
     */
    protected void onInflateFinishReport(final View view, final JSONObject extension, final String... actions) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new onInflateListener(view, extension, actions));
    }

    /**
     * 后台埋点
     */
    protected void onInflateFinishReport(final View view, boolean rightNow, final JSONObject extension, final String... actions) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new onInflateListener(view, rightNow, extension, actions));
    }

    private class onInflateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        String mActions[];
        /**
         * False by default, so the two shorter constructors report through onReportInterval.
         */
        boolean mReportNow = false;
        JSONObject mExtension;
        /**
         * Guards the pre-4.1 path, where the listener cannot be removed and layouts keep calling
         * it.
         */
        boolean isReport;

        public onInflateListener(View view, JSONObject extension, String... actions) {
            this.mView = view;
            this.mActions = actions;
            this.mExtension = extension;
        }

        public onInflateListener(View view, boolean reportNow, JSONObject extension, String[] actions) {
            this.mView = view;
            this.mReportNow = reportNow;
            this.mActions = actions;
            this.mExtension = extension;

        }

        public onInflateListener(View view, String... actions) {
            this.mView = view;
            this.mActions = actions;
        }

        @Override
        public void onGlobalLayout() {
            // While the dialog is not visible the listener stays registered and waits for a later
            // layout.
            if (!isVisible()) {
                return;
            }
            // removeOnGlobalLayoutListener exists only from API 16, so newer versions report once
            // and then detach.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 4.1 及之后（可直接移除监听）
                for (String action : mActions) {
                    if (mReportNow) {
                        LogReportUtils.getDefault().onReportRightNow(action, mExtension);
                    } else {
                        LogReportUtils.getDefault().onReportInterval(action, mExtension);
                    }
                }
                if (null != mView) {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else {
                // 4.1 之前（可能会重复回调）
                if (!isReport) {
                    for (String action : mActions) {
                        if (mReportNow) {
                            LogReportUtils.getDefault().onReportRightNow(action, mExtension);
                        } else {
                            LogReportUtils.getDefault().onReportInterval(action, mExtension);
                        }
                    }
                }
            }
            // Set after the first visible layout, so later calls on old versions send nothing.
            isReport = true;
        }
    }
}
