/*
 * Loads an advertising SDK by reflection from one fixed class name and relays ad lifecycle and
 * show requests to it. One shared instance keeps the loaded adapters in a list. initAdvertising
 * fills that list, and each create or show method walks it in insertion order, passing along the
 * caller's activity and callback. Until initAdvertising has loaded a class, the list is null and
 * every relay method returns without calling anything.
 */
package com.tordaro.advertising;

import android.app.Activity;
import android.app.Application;

import com.tordaro.sdk.log.Log;

import java.util.ArrayList;

public class AdvertisingUtils {

    /**
     * Null until a class loads; after that it holds every adapter added, in the order they were
     * added.
     */
    private ArrayList<AdvertisingAdapter> advertisingSDKs;
    private static AdvertisingUtils mAdvertisingUtils;

    private AdvertisingUtils() {
    }

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static AdvertisingUtils getInstance() {
        if (null == mAdvertisingUtils) {
            mAdvertisingUtils = new AdvertisingUtils();
        }
        return mAdvertisingUtils;
    }

    public void initAdvertising(Application application, AdvertisingCallBack mAdvertisingCallBack) {
        String refelectClazz = "com.tordaro.advertising.AdvertisingSDK";
        try {
            // Any failure in this block lands in the catch below and is only logged, without
            // telling the callback. That covers an absent class, one that cannot be instantiated,
            // one that is not an AdvertisingAdapter, and an exception from the adapter's own init.
            Class<?> advertisingClass = Class.forName(refelectClazz);
            AdvertisingAdapter advertisingAdapter = (AdvertisingAdapter) advertisingClass.newInstance();
            Log.i("AdvertisingSDK is " + advertisingClass.getName());
            if (advertisingSDKs == null) {
                advertisingSDKs = new ArrayList<>();
            }
            // The adapter is added before its init runs, so it stays in the list even if that init
            // throws. Each successful call appends another instance, so after two calls every
            // relay reaches two adapters.
            advertisingSDKs.add(advertisingAdapter);
            advertisingAdapter.initAdvertising(application, mAdvertisingCallBack);
        } catch (Exception e) {
            Log.i("无广告");
        }
    }

    public void onCreateAdvertising(Activity activity, AdvertisingCallBack mAdvertisingCallBack) {
        if (advertisingSDKs != null) {
            for (int i = 0; i < advertisingSDKs.size(); i++) {
                advertisingSDKs.get(i).onCreateAdvertising(activity, mAdvertisingCallBack);
            }
        }
    }

    public void showSplashAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack) {
        if (advertisingSDKs != null) {
            for (int i = 0; i < advertisingSDKs.size(); i++) {
                advertisingSDKs.get(i).showSplashAd(activity, mAdvertisingCallBack);
            }
        }
    }

    public void showRewardVideoAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack) {
        if (advertisingSDKs != null) {
            for (int i = 0; i < advertisingSDKs.size(); i++) {
                advertisingSDKs.get(i).showRewardVideoAd(activity, mAdvertisingCallBack);
            }
        }
    }

    public void showInterstitialAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack) {
        if (advertisingSDKs != null) {
            for (int i = 0; i < advertisingSDKs.size(); i++) {
                advertisingSDKs.get(i).showInterstitialAd(activity, mAdvertisingCallBack);
            }
        }
    }

    public void showBannerAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack) {
        if (advertisingSDKs != null) {
            for (int i = 0; i < advertisingSDKs.size(); i++) {
                advertisingSDKs.get(i).showBannerAd(activity, mAdvertisingCallBack);
            }
        }
    }

    public void showNativeAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack) {
        if (advertisingSDKs != null) {
            for (int i = 0; i < advertisingSDKs.size(); i++) {
                advertisingSDKs.get(i).showNativeAd(activity, mAdvertisingCallBack);
            }
        }
    }
}
