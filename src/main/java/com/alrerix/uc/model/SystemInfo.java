/*
 * Gives one shared SystemInfo. Its getEmulatorFlag tests Build fields for known emulator markers.
 */
package com.alrerix.uc.model;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the system the SDK reports with each request.
 */
public class SystemInfo {
    private static final SystemInfo instance = new SystemInfo();

    public static SystemInfo getInstance() {
        return instance;
    }

    /**
     * 1 on an emulator, else 0.
     */
    public int getEmulatorFlag(Context context) {
        // A single match is enough, for example a fingerprint that starts with "generic" or
        // hardware named "goldfish" or "ranchu"; a device with none of these gives 0.
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
        return emulator ? 1 : 0;
    }
}
