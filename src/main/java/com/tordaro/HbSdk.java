/*
 * Acts as a process-wide hub between the host app, the SDK's plugins and the game. Application
 * hooks load configuration: onAppAttachBaseContext reads the asset properties and manifest
 * meta-data, and onAppCreate sets up the context holder, crash handler and log reporting.
 * Registered SDKListener, MainActivityCallback and LauncherActivityCallback objects receive
 * fanned-out events in the order they were added. Login results, whether built from a LoginReturn
 * or fetched over HTTP by onLoginResult, replace the shared user field before listeners are told.
 * Several paths read the activity stored by setContext, so it must be set before onLoginResult,
 * and before showCommonDialog if the dialog is to show.
 */
package com.tordaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.plugin.PayPlugin;
import com.tordaro.plugin.UserPlugin;
import com.tordaro.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.tordaro.sdk.dialog.CommonDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.ExtLoginResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.utils.ClassInvokeUtils;
import com.tordaro.sdk.utils.ContextHolder;
import com.tordaro.sdk.utils.FileManagerUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.utils.crash.CrashHandler;
import com.tordaro.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class HbSdk {
    private static HbSdk instance;
    private Activity context;
    public Application application;
    private SDKParams developInfo;
    private Bundle metaData;
    private SDKUser user = null;
    /**
     * Counts the extLogin responses that reached onNext. Only a log line reads it, when a response
     * arrives after the first.
     */
    private int authTime = 0;//接口请求返回次数
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private List<SDKListener> listeners = new ArrayList<>();
    private List<MainActivityCallback> activityCallbacks = new ArrayList<>(1);
    private List<LauncherActivityCallback> launcherActivityCallbacks = new ArrayList<>(1);

    /**
     * Single slot, and a later setOnAuthResultListener call replaces it. When it is set, it also
     * suppresses the toast and dialog on a failed login request.
     */
    private onThirdSDKAuthResultListener onAuthResult;//第三方接口请求回调,onAuthResult

    public SDKParams getSDKParams() {
        return developInfo;
    }
    public Bundle getMetaData() {
        return metaData;
    }
    public Application getApplication() {
    	// If onAppCreate has not stored an application, this falls back to ContextHolder's
    	// context, casts it to Application and caches it for later calls.
    	if (application == null) {
			application = (Application) ContextHolder.getContext();
		}
        return application;
    }
    public SDKUser getUser() {
        return user;
    }
    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    private HbSdk() {

    }

    public static HbSdk getInstance() {
        // The instance is created on the first call and returned on every later one. The
        // constructor is private, so this is the only way to get it.
        if (instance == null) {
            instance = new HbSdk();
        }
        return instance;
    }

    public void setSDKListener(SDKListener listener) {
        // Null and duplicate listeners, compared with equals, are skipped, so each listener is
        // notified once per event, in the order it was added.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(MainActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback callback) {
        if (!launcherActivityCallbacks.contains(callback) && callback != null) {
            launcherActivityCallbacks.add(callback);
        }
    }

    public void onAppCreate(Application application) {
        this.application = application;
		// ContextHolder is set up before the crash handler and log reporting, which come after it.
		ContextHolder.init(application);
		CrashHandler.getInstance().init(application);
	    try {
			// JLibrary is only initialised on Android 10 (API 29) and above. Any Throwable,
			// including a linkage error, is caught so that app start carries on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                JLibrary.InitEntry(application);
			}
	    } catch (Throwable e) {
				e.printStackTrace();
	    }
		LogReportUtils.getDefault().initLogReport(application);
    }

    public void onAppAttachBaseContext(final Application application, final Context baseContext) {
        // getSDKParams and getMetaData return null until this method has run. The base context
        // passed in is used to read the package data.
        developInfo = PluginFactory.getInstance().getSDKParams(baseContext);
        metaData = PluginFactory.getInstance().getMetaData(baseContext);
		ClassInvokeUtils.closeAndroidPDialog();
		Log.init(application);
    }


    @Deprecated
    public void setContext(Activity context ){
    	this.context = context;
    }

    public void initThird(Activity context){
        // Both plugins share one try, so if UserPlugin init throws, PayPlugin init is skipped and
        // only the trace is printed.
        try {
            UserPlugin.getInstance().init(context);
            PayPlugin.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 运行在主线程
     * @param runnable
     */
    public void runOnMainThread(Runnable runnable){
        if (mainThreadHandler != null) {
            // The runnable is always posted, even when called on the main thread, so it runs later
            // rather than inline.
            mainThreadHandler.post(runnable);
        }
    }

    @Deprecated
    public Activity getActivity() {
        return context;
    }

    public void onResult(int what, String message) {
        // Each listener is called in turn on the caller's thread. If one throws, the listeners
        // after it are not reached.
        for (SDKListener listener: listeners) {
            listener.onResult(what, message);
        }
    }

    /**
     * Precondition: loginReturn.getInfo() is non-null. Otherwise a NullPointerException is thrown
     * before user is replaced. Listeners here are always told true.
     */
    public void loginResult(LoginReturn loginReturn) {
    	SDKUser sdkUser = new SDKUser();
    	
		sdkUser.setUserID(loginReturn.getInfo().getUid());
		sdkUser.setUsername(loginReturn.getInfo().getUname());
		sdkUser.setFcm(loginReturn.getInfo().getFcm());
		sdkUser.setBindPhone(loginReturn.getInfo().getBindPhone());
		// The session id is stored both as the token and as the session id.
		sdkUser.setToken(loginReturn.getSessionId());
		sdkUser.setSessionId(loginReturn.getSessionId());

    	user = sdkUser ;

		//上报登录日志
		   LogReportUtils.getDefault().onLoginReport(loginReturn);
		   // This passes the activity stored by setContext, which is null unless setContext was
		   // called.
		   LogReportUtils.getDefault().onRetainReport(context);

        for (SDKListener listener: listeners) {
            listener.onAuthResult(sdkUser,true);
        }
    }


    @Deprecated
    public void onLoginResult(final String extension, final boolean isCallBackToCp) {
        // Precondition: setContext must have been called, because getActivity().getString is
        // evaluated while the request is built.
        HttpUtils.getInstance().postBASE_URL().addDo("extLogin")
                .addParams("extension", extension)
                .isShowprogressDia(getActivity(),isCallBackToCp,getActivity().getString(RUtils.addRInfo("string", "tordaro_serverentering")))
                .build().execute(new Callback<ExtLoginResult>(ExtLoginResult.class) {
            @Override
            protected void onNext(ExtLoginResult extLoginBean) {
                LoadingDialog.cancelDialogForLoading();
                if (authTime >= 1) {
                    Log.i("test auth");
                }
                authTime++;

                // A response with no info leaves user unchanged and tells no SDKListener. Only the
                // third-party listener, if one is set, hears of the failure.
                if (extLoginBean.getInfo() != null) {
					user = extLoginBean.getInfo();
					if (onAuthResult != null) {
						// The third-party listener is told first, then every SDKListener with the
						// callback flag the caller passed.
						onAuthResult.onAuthResult(true,extLoginBean.getRet(),extLoginBean.getMsg(),extLoginBean);
					}else {
						Log.i("onAuthResult listener is null");
					}
                    for (SDKListener listener: listeners) {
						Log.i("onAuthResult now");
                        listener.onAuthResult(extLoginBean.getInfo(),isCallBackToCp);
                    }
                } else {
                    Log.e("extLoginBean.getInfo is null");
					if (onAuthResult != null) {
						onAuthResult.onAuthResult(false,extLoginBean.getRet(),"接口请求错误,extLoginBean.getInfo() is null",null);
					}else{
						Log.e("接口请求错误,onAuthResult listener is null");
					}
                }
            }

			@Override
			public void onErrorData(int code, String errorMsg, String exception, String params) {

			}

			@Override
            @SuppressWarnings("deprecation")
            protected void onError(int ret,String errorMsg, String requestId) {
				LoadingDialog.cancelDialogForLoading();
                Log.e("接口请求错误onError：" + errorMsg);
				// With a third-party listener set, the error goes only to it. Without one, the
				// request id is appended and the message is shown both as a toast and as a dialog.
				if (onAuthResult != null) {
					onAuthResult.onAuthResult(false,ret,errorMsg,null);
				}else{

					//toast显示请求错误信息
					if (!TextUtils.isEmpty(requestId)) {
						errorMsg = errorMsg + "\nrequestId : " + requestId;
					}
					ToastUtils.toastLongShow(context,errorMsg);
					showCommonDialog(ret,errorMsg);
				}
            }
        });
    }

    public void showCommonDialog(int ret, String errorMsg)
	{
		// Without an activity from setContext, no dialog can be shown, so the call does nothing.
		if (context == null) {
			return;
		}

		CommonDialog commonDialog = CommonDialog.getInstance();
		commonDialog.setTitle("温馨提示")
				.setContent("亲爱的玩家，您好！登录异常[" + ret + ":" + errorMsg + "]，请尽快联系客服协助解决。")
				.setShowOneBtn(true)
				.setDiaCancelable(false)
			.setClickTitleListern(new View.OnClickListener() {
			// Tap state lives in this listener, so each dialog gets a fresh counter.
			long startClickTime = 0;
			int clickCount = 0;  // 记录点击次数
			@Override
			public void onClick(View v) {
				long nextClickTime = System.currentTimeMillis();

				// The first tap only starts the sequence. For example, taps at 0, 300, 600, 900,
				// 1200 and 1500 ms give counts 1 to 6: the fourth shows a warning, and the sixth
				// clears the stored ids and closes the dialog.
				if (startClickTime <= 0) {
					startClickTime = System.currentTimeMillis();
					clickCount++;
					return;
				}
				//两次点击间隔小于600毫秒才算连续点击
				if (nextClickTime - startClickTime < 600) {
					startClickTime = System.currentTimeMillis();
					clickCount++;

					Log.e("aaaaa","" + clickCount);
					if (clickCount == 6) {
						//清除本地广告位和渠道位
						FileManagerUtils.delLocalAgentId(context);
						FileManagerUtils.delLocalSiteId(context);
						Toast.makeText(context,"您已删除本地广告位和渠道位",Toast.LENGTH_SHORT).show();
						commonDialog.dismiss();
					}else if (clickCount == 4) {
						Toast.makeText(context,"您即将删除本地广告位和渠道位",Toast.LENGTH_SHORT).show();
					}
				} else {
					// A gap of 600 ms or more resets the sequence, and this tap is not counted, so
					// the next tap starts again at count 1.
					startClickTime = 0;
					clickCount = 0;
				}

			}
		});

		commonDialog.show(context.getFragmentManager(), "onAuthResult");

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onLauncherCreate(Activity activity) {
        try {
            // The instance is made only for what its constructor does and is not kept. A missing
            // class or a failing constructor is caught, and only its trace is printed.
            Class activityClass = Class.forName("com.tordaro.third.TLauncherActivity");
            activityClass.getDeclaredConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onCreate(activity, savedInstanceState);
            }
        }
    }

    public void onStart(Activity activity) {
		// The Unity player is resumed before the registered callbacks see onStart.
		ClassInvokeUtils.resumeUnityPlayer(activity);
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStart(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onPause(activity);
            }
        }
    }

    public void onLauncherResume(Activity activity) {
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onResume(activity);
            }
        }
    }

    public void onResume(Activity activity) {
		// Cocos is resumed before the registered callbacks see onResume.
		ClassInvokeUtils.resumeCocos2dx(activity);
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onResume(activity);
            }
        }
    }

    public void onLauncherNewIntent(Intent intent) {
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStop(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback  callback : activityCallbacks) {
                callback.onDestroy(activity);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (MainActivityCallback  callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode , String [] permissions, int [] grantResults) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRestart(activity);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;

    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter adapter) {
        // Only one adapter is kept, and a later call replaces it. Passing null turns extraChanged
        // into a no-op.
        extraChangedCallBackAdapter = adapter;
    }

    public void extraChanged(int requestCode, String debugflag, Bundle bundle) {
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(requestCode, debugflag, bundle);
        }
    }

    public void setOnAuthResultListener(onThirdSDKAuthResultListener listener) {
        this.onAuthResult = listener;
    }

	/**
	 * @Description: 第三方SDK  请求接口返回结果回调
	 */
	public interface onThirdSDKAuthResultListener {

		/**
		 * 授权结果通知
		 * @param isOk true请求ok，false 出现错误
		 * @param ret 请求结果码
		 * @param msg 请求结果的说明
		 * @param result 请求结果，出错时为null
		 */
		void onAuthResult(boolean isOk, int ret, String msg, ExtLoginResult result);
	}

}
