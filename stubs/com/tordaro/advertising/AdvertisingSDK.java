// Stand-in for the ad network's bridge: init succeeds, and every ad loads, shows and closes at once (a reward video also rewards).
package com.tordaro.advertising;

import android.app.Activity;
import android.app.Application;

public class AdvertisingSDK extends AdvertisingAdapter {
    @Override
    public void initAdvertising(Application application, AdvertisingCallBack callBack) {
        callBack.initSucc();
    }

    @Override
    public void showSplashAd(Activity activity, AdvertisingCallBack callBack) {
        show(callBack, false);
    }

    @Override
    public void showRewardVideoAd(Activity activity, AdvertisingCallBack callBack) {
        show(callBack, true);
    }

    @Override
    public void showInterstitialAd(Activity activity, AdvertisingCallBack callBack) {
        show(callBack, false);
    }

    @Override
    public void showBannerAd(Activity activity, AdvertisingCallBack callBack) {
        show(callBack, false);
    }

    @Override
    public void showNativeAd(Activity activity, AdvertisingCallBack callBack) {
        show(callBack, false);
    }

    private void show(AdvertisingCallBack callBack, boolean reward) {
        callBack.onAdLoadSucc();
        callBack.onAdShow();
        if (reward) {
            callBack.onReward();
        }
        callBack.onAdClose();
    }
}
