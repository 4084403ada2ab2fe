/*
 * Reaches optional third-party classes and hidden platform classes through reflection, so callers
 * work whether or not those classes are present. Each method looks its class up by name with
 * Class.forName and catches every exception. A missing class or method therefore becomes a no-op
 * or a default result instead of a crash. The methods share no state.
 */
package com.tordaro.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * desc : 利用反射调用第三方类和方法
 */
public class ClassInvokeUtils {

    /**
     * class name: com.squareup.leakcanary.LeakCanary
     * method name: install
     *
     * @param application 需要安装的application
     */
    public static void installLeakCanary(Application application) {
        try {
            // install is invoked as a static method, with a null receiver.
            Class<?> leakCanary = Class.forName("com.squareup.leakcanary.LeakCanary");
            Method method = leakCanary.getMethod("install", Application.class);
            method.invoke(null, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * class name: com.hardy.safeverify.SafeManager
     * method name: isRoot
     *
     * @return 返回当前的手机是否 root
     */
    public static boolean getIsRoot() {
        // Stays false when the class or method is absent or the call fails. A null result from
        // isRoot also lands in the catch, through the unboxing cast.
        boolean isRoot=false;
        try {
            Class<?> safeManager = Class.forName("com.hardy.safeverify.SafeManager");
            Method method = safeManager.getMethod("isRoot");
            isRoot=(Boolean)method.invoke(null);
        } catch (Exception e) {
            return isRoot;
        }
        return isRoot;
    }

    /**
     * class name: com.hardy.safeverify.SafeManager
     * method name: env
     * @param context context
     * @param handler 回调处理
     */
    public static void env(Context context, InvocationHandler handler,ClassLoader classLoader){
        try {
            Class<?> safeManager = Class.forName(
                    "com.hardy.safeverify.SafeManager");
            Class<?> callback = Class.forName(
                    "com.hardy.safeverify.SafeManager$CallBack");
            Method env = safeManager.getMethod("env",
                    Context.class,
                    callback);
            // The caller's handler receives every call made on the callback interface. classLoader
            // must be able to see that interface, or Proxy throws and nothing is invoked.
            Object callbackObj = Proxy.newProxyInstance(classLoader,
                    new Class[] { callback }, handler);
            env.invoke(null, context, callbackObj);

        } catch (Exception e) {
        }
    }


    /**
     * 关闭android p的弹窗
     */
    public static void closeAndroidPDialog(){
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }

        try {
            // Gets the current ActivityThread and sets its mHiddenApiWarningShown field to true,
            // so that instance records the hidden-API warning as already shown.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * class name: com.unity3d.player.UnityPlayerActivity
     * method name:resume
     * @param activity 传入activity
     */
    public static void resumeUnityPlayer(Activity activity){
        try {
            // forName throws when the Unity activity class is absent, which ends the method
            // silently.
            Class.forName("com.unity3d.player.UnityPlayerActivity");
            Class<?> activityCls = activity.getClass();

            Field unityPlayerField = null;
            // Walks up from the activity's runtime class until a class declaring mUnityPlayer is
            // found, since the field may be in a superclass. Reaching Object leaves the field
            // null, and the method returns.
            while (activityCls != Object.class) {
                try {
                    unityPlayerField = activityCls.getDeclaredField("mUnityPlayer");
                } catch (Exception e) {
                    activityCls = activityCls.getSuperclass();
                    continue;
                }
                break;
            }
            if (unityPlayerField == null) return;
            unityPlayerField.setAccessible(true);
            Object unityPlayer = unityPlayerField.get(activity);

            Method resumeMethod = unityPlayer.getClass().getMethod("resume");
            resumeMethod.invoke(unityPlayer);

            // After the resume call, a window-focus gain is delivered to the activity.
            activity.onWindowFocusChanged(true);
        } catch (Exception ignored){

        }
    }


    public static void resumeCocos2dx(Activity activity){
        try {
             Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            // The focus change is sent only when the activity currently lacks window focus.
            if(activity != null && !activity.hasWindowFocus()) {
                activity.onWindowFocusChanged(true);
            }
        } catch (Exception ignored){

        }
    }
}
