/*
 * Implements every AdvertisingCallBack event as a no-op, so a listener subclass overrides only the
 * events it needs and the rest are dropped silently.
 */
package com.tordaro.advertising;

public abstract class AdvertisingCallBackAdapter implements AdvertisingCallBack {
    @Override
    public void initSucc() {}

    @Override
    public void initFail() {}

    @Override
    public void onAdLoadSucc() {}

    @Override
    public void onAdLoadFail() {}

    @Override
    public void onAdShow() {}

    @Override
    public void onAdClick() {}

    @Override
    public void onAdClose() {}

    @Override
    public void onReward() {}

}
