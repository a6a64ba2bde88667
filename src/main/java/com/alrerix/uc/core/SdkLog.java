/*
 * Wraps android.util.Log under one fixed tag with a global switch. Logging stays on until init
 * sets it from SdkConfig.isDebug or setEnabled changes it.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.util.Log;

public class SdkLog {
    private static final String TAG = "sw_sdk_cn";
    private static boolean enabled = true;

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void init(Context context) {
        enabled = SdkConfig.isDebug(context);
    }

    public static void error(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
