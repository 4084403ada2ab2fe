/*
 * Contract an ad SDK implements: one application-level init that takes an Application, then
 * per-activity create and show calls for splash, reward video, interstitial, banner and native
 * ads, each reporting through the AdvertisingCallBack it is given.
 */
package com.tordaro.advertising;

import android.app.Activity;
import android.app.Application;

public interface IAdvertisingSDK {
    void initAdvertising(Application application, AdvertisingCallBack mAdvertisingCallBack);
    void onCreateAdvertising(Activity mActivity, AdvertisingCallBack mAdvertisingCallBack);
    void showSplashAd(Activity mActivity, AdvertisingCallBack mAdvertisingCallBack);
    void showRewardVideoAd(Activity mActivity, AdvertisingCallBack mAdvertisingCallBack);
    void showInterstitialAd(Activity mActivity, AdvertisingCallBack mAdvertisingCallBack);
    void showBannerAd(Activity mActivity, AdvertisingCallBack mAdvertisingCallBack);
    void showNativeAd(Activity mActivity, AdvertisingCallBack mAdvertisingCallBack);
}
