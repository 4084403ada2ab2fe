/*
 * Gives every IAdvertisingSDK method an empty body, so a concrete ad SDK class overrides only the
 * ad types it supports and any other call does nothing and never reaches the callback.
 * AdvertisingUtils creates a subclass by reflection, which needs an accessible no-argument
 * constructor.
 */
package com.tordaro.advertising;

import android.app.Activity;
import android.app.Application;

public abstract class AdvertisingAdapter implements IAdvertisingSDK {
    @Override
    public void initAdvertising(Application application, AdvertisingCallBack mAdvertisingCallBack){}

    @Override
    public void onCreateAdvertising(Activity activity, AdvertisingCallBack mAdvertisingCallBack) {}

    @Override
    public void showSplashAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack) {}

    @Override
    public void showRewardVideoAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack){}

    @Override
    public void showInterstitialAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack){}

    @Override
    public void showBannerAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack){}

    @Override
    public void showNativeAd(Activity activity, AdvertisingCallBack mAdvertisingCallBack){}

}
