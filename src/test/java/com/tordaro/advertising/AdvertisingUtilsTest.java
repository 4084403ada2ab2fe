/*
 * Checks that the advertising singleton answers through one callback: initialising with the
 * application context must fire initSucc, and showing a reward video on a bare Robolectric
 * activity must then fire onReward. Each assertion follows its call with no waiting, so both
 * callbacks are expected before the calls return.
 */
package com.tordaro.advertising;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingUtilsTest {

    @Test
    public void initSucceedsAndRewardVideoRewards() {
        // Collects the names of the two overridden callbacks as they fire, so each assertion
        // checks only that its event arrived.
        final List<String> events = new ArrayList<>();
        AdvertisingCallBack callBack = new AdvertisingCallBackAdapter() {
            @Override
            public void initSucc() {
                events.add("initSucc");
            }

            @Override
            public void onReward() {
                events.add("onReward");
            }
        };
        AdvertisingUtils.getInstance().initAdvertising(RuntimeEnvironment.getApplication(), callBack);
        assertTrue(events.contains("initSucc"));
        AdvertisingUtils.getInstance().showRewardVideoAd(Robolectric.buildActivity(Activity.class).get(), callBack);
        assertTrue(events.contains("onReward"));
    }
}
