/*
 * Bridges the game's JavaScript and Android. Script calls the static methods to log in, open a web
 * page or query real-name status, and the replies go back by evaluating window.callNav functions
 * on the game thread. onCreate stores the activity in a static field, which the static methods
 * that need an activity read, and then starts the HbApi SDK. Real-name checks are asynchronous. A
 * successful check stores a label in isAdultState, and only getUserState also forwards that label
 * to script through checkAdult.
 */
package com.cocos.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.tordaro.SDKCallBack;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.model.ExtensionBean;
import com.tordaro.sdk.model.SDKUser;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import top.niunaijun.pushnews.Newsoogm;

public class CocosAndroidPlugin extends AppActivity {

    private static final String TAG = "CocosAndroidPlugin";

    /**
     * Holds the last activity to run onCreate. Before that it is null, so the exceptions thrown in
     * loginSDK and toweburl are caught and logged instead of doing any work.
     */
    private static CocosAndroidPlugin app = null;
    private static boolean initFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Newsoogm.supoortsystem(this);
        super.onCreate(savedInstanceState);
        app = this;
        // The saved state is passed straight to the SDK, and of the callbacks only the init result
        // does anything here.
        HbApi.getInstance().initSDK(app, savedInstanceState, new SDKCallBack() {
            @Override
            public void onExtension(ExtensionBean extension) {

            }

            @Override
            public void onInitResult(int code) {
                // This is set for any result code, so it records only that init answered, not
                // that init succeeded.
                initFlag = true;
            }

            @Override
            public void onLoginResult(SDKUser sdkUser) {

            }

            @Override
            public void onPayResult(int code) {

            }

            @Override
            public void onLogoutResult(int code) {

            }

            @Override
            public void onExitResult(boolean exit) {

            }
        });
    }

    /**
     * 提供js脚本调用的登录方法
     */
    public static void loginSDK(String msg){
        Log.i(TAG, "cocos call loginSDK: ");
        try {
            // msg is never read. The call hops to the UI thread, and loginBack then hops to the
            // game thread, so script gets a login reply whatever was sent.
            app.runOnUiThread(new Runnable() {
                public void run() {
                    loginBack(true);
                }
            });
        }catch (Exception e){
            Log.e(TAG, "loginSDK error :" + e);
        }
    }

    /**
     * 回调js脚本
     */
    public static  void loginBack(boolean getCode){
        Log.i(TAG, "call loginBack: " + getCode);

        try {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    // getCode is ignored here, so script always receives the string "1", whether
                    // true or false was passed in.
                    CocosJavascriptJavaBridge.evalString("window.callNav.loginBack(\"1\")");
                }
            });
        }catch (Exception e){
            Log.e(TAG, "loginBack error :" + e);
        }
    }

    /**
     * 提供js脚本调用的打开网页方法
     */
    public static void toweburl(String url) {
        Log.i(TAG, "lcall towebur: " + url);
        try {
            Uri uri = Uri.parse(url);
            // If no installed app can handle the URI, startActivity throws, the trace is printed,
            // and script is not told.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            app.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //实名认证查询结果
    public static String isAdultState;

    //查询设备实名状态，只记录结果不回调js
    public void test(){
        // This only refreshes isAdultState and sends nothing to script. isGuest is ignored, and a
        // failure leaves the previous value in place.
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isGuest, boolean isAdult) {
                if (isAdult) {
                    isAdultState = "已实名";
                } else {
                    isAdultState = "未实名";
                }
                Log.e(TAG, "checkRealName callback succ"+ isAdultState);
            }

            @Override
            public void onFail(int errCode, String msg) {
                //异常结果
                Log.e(TAG, "checkRealName callback fail,code=" + errCode + " msg=" + msg);
            }
        });
    }


    /**
     * 提供js脚本临时获取实名认证结果的接口
     */
    public static void getUserState(String content) {
        Log.i(TAG, "cocos call getUserState: " + content);

        // The answer arrives later. Only a success reaches script, and a failure writes a log
        // line, so script gets no userState call for it.
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isGuest, boolean isAdult) {
                if (isAdult) {
                    isAdultState = "已实名";
                } else {
                    isAdultState = "未实名";
                }
                checkAdult( isAdultState);
                Log.e(TAG, "checkRealName callback succ"+ isAdultState);
            }

            @Override
            public void onFail(int errCode, String msg) {
                //异常结果
                Log.e(TAG, "checkRealName callback fail,code=" + errCode + " msg=" + msg);
            }
        });
    }

    /**
     * 回调js脚本
     */
    public static  void checkAdult(String adultState){
        try {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    // The label is wrapped in double quotes, so script receives it as a string
                    // argument to userState.
                    CocosJavascriptJavaBridge.evalString("window.callNav.userState(\""+ adultState +"\")");
                }
            });
        }catch (Exception e){
            Log.e(TAG, "checkAdult error :" + e);
        }
    }

}
