/*
 * Reads the SDK's configuration and builds its plugins. Manifest meta-data is returned as a
 * Bundle, the hb_developer_config.properties asset is wrapped in SDKParams, and a user or pay
 * adapter class is loaded by key and constructed through reflection with an Activity. It is a
 * lazily created singleton that HbSdk uses during application start.
 */
package com.tordaro;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PluginFactory {
    private static PluginFactory instance ;
    private Map<Integer, String>  supportedPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }
    
    //获取AndroidManifest文件metadata中的元数据配置项内容
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),  PackageManager.GET_META_DATA);
            // This never returns null: a missing package or an absent meta-data block both give an
            // empty Bundle.
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new Bundle();
    }

	/**
	 * 获取assets下的properties文件配置
	 *
	 * @param context
	 * @return
	 */
    public SDKParams getSDKParams(Context context) {
		// The properties are read from assets through SDKTools and handed unchanged to the
		// SDKParams constructor.
		Map<String, String> assetPropConfig = SDKTools.getAssetPropConfig(context, "hb_developer_config.properties");
        return new SDKParams(assetPropConfig) ;
    }

    /** 
     * init Plugin
     * @param key 1为UserAdapter，2为PayAdapter
     */
    @Deprecated
    public Object initPlugin(int key) {
        Class typeClass = null;
        try {
            // Any key other than 1 or 2 leaves typeClass null. The constructor lookup then throws,
            // the exception is caught and null is returned.
            if (key == 1) {
                typeClass = Class.forName("com.tordaro.third.UserAdapter");
            }else if (key == 2){
                typeClass = Class.forName("com.tordaro.third.PayAdapter");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return  null;
        }

        try {
            // The activity comes from HbSdk's setContext, so it is null unless that was called
            // first. A constructor that fails or cannot be reached also yields null.
            return typeClass.getDeclaredConstructor(Activity.class).newInstance(HbSdk.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 *  UserAdapter com.tordaro.third.UserAdapter
	 *  PayAdapter com.tordaro.third.PayAdapter
	 * @param key 1为UserAdapter，2为PayAdapter
	 * @return
	 */
	public Object initPlugin(int key, Activity context) {
		Class typeClass = null;
		try {
			// Key 1 loads the user adapter and key 2 the pay adapter, and any other key ends in a
			// null return, as in the deprecated overload.
			if (key == 1) {
				typeClass = Class.forName("com.tordaro.third.UserAdapter");
			}else if (key == 2){
				typeClass = Class.forName("com.tordaro.third.PayAdapter");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return  null;
		}

		try {
			// The target class needs a constructor taking exactly one Activity. Without one, the
			// exception is printed and null is returned.
			return typeClass.getDeclaredConstructor(Activity.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
