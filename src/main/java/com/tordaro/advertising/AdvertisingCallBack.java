/*
 * Events an ad SDK reports: init result, load result, show, click, close and reward.
 */
package com.tordaro.advertising;

public interface AdvertisingCallBack {
    void initSucc();
    void initFail();
    void onAdLoadSucc();
    void onAdLoadFail();
    void onAdShow();
    void onAdClick();
    void onAdClose();
    void onReward();
}
