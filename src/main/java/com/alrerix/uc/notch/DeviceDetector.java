package com.alrerix.uc.notch;

import android.os.Build;

/**
 * Tells the device maker whose notch API NotchProvider uses; "Ft" is vivo's.
 */
class DeviceDetector {

    private static boolean madeBy(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    static boolean isHuawei() {
        return madeBy("huawei") || madeBy("honor");
    }

    static boolean isOppo() {
        return madeBy("oppo");
    }

    static boolean isFtDevice() {
        return madeBy("vivo");
    }

    static boolean isMiui() {
        return madeBy("xiaomi") || madeBy("redmi");
    }
}
