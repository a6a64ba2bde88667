package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the rewarded-ad SDK (an ad service that can't be had here): init takes the app id
 * and key the SDK's server gives; ATRewardVideoAd serves ads once it has them.
 */
public class ATSDK {
    private static String appId;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "standin-1.0";
    }

    public static void integrationChecking(Context context) {
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"android_id\":\"standin\"}");
    }

    public static void init(Context context, String id, String key) {
        appId = (id == null || id.isEmpty() || key == null || key.isEmpty()) ? null : id;
    }

    public static void setChannel(String channel) {
    }

    public static boolean isInitialised() {
        return appId != null;
    }
}
