/*
 * Plays the rewarded ad three times. The first play comes before login and a toast stops it; the
 * second uses placement 999, which the ad params do not list; the third uses the default
 * placement. The adapter records each callback in order, so the last check pins the sequence
 * loaded, start, reward, closed for placement 123.
 */
package com.alrerix.clogic.in.helper.plugin.ad.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded ad: not logged in it stops, an unlisted placement stops with its message, and a
 * listed one plays through to the game's callback.
 */
public class RewardAdTest extends SdkTestCase {

    @Test
    public void playAdPlaysTheStandInAd() throws Exception {
        final List<String> events = new ArrayList<>();
        startAndInit();
        // Ad params come from info/advParams after init, and waiting for that call lets the
        // placement lookups below see them.
        waitForCall("info/advParams");
        SWOutSdk.getInstance().setAdCallback(new AdCallbackAdapter() {
            @Override
            public void onAdLoaded(String placementId) {
                events.add("loaded " + placementId);
            }

            @Override
            public void onAdPlayStart(String placementId) {
                events.add("start");
            }

            @Override
            public void onAdReward(String placementId) {
                events.add("reward");
            }

            @Override
            public void onAdClosed(String placementId) {
                events.add("closed");
            }
        });
        NativeSDK.playAd();
        // settle lets the queued work and its toast run before the toasts are read.
        stage.settle();
        assertTrue(stage.newToasts().contains("请登录后再调用广告播放接口"));

        login("rae");
        // Calling the facade directly with the activity in front passes an explicit placement id,
        // which NativeSDK.playAd() has no parameter for.
        SWOutSdk.getInstance().playAd(stage.top(), "999");
        stage.settle();
        assertTrue(stage.newToasts().contains("(999)该广告位id未配置，请与运营确认该广告位id是否有误!"));

        NativeSDK.playAd();
        stage.waitUntil("ad closed", () -> events.contains("closed"));
        // The events list holds only this last play, since the two earlier plays stopped before
        // any ad callback.
        assertEquals(List.of("loaded 123", "start", "reward", "closed"), events);
    }
}
