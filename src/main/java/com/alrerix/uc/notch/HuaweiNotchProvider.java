/*
 * Reports notch insets only when a platform utility class, called by reflection, says the screen
 * has a notch and the app or activity manifest sets the boolean android.notch_support meta-data.
 * The inset width is index 1 of the utility's notch size. Rotation 0 shrinks the height unless
 * isFullscreen() is true, rotation 90 shrinks the width, and other rotations give zero insets.
 */
package com.alrerix.uc.notch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class HuaweiNotchProvider extends NotchProvider {
    public HuaweiNotchProvider(Activity activity) {
        super(activity);
    }

    /**
     * Returns {0, 0} when loading, lookup or the call fails; the finally return discards any
     * exception.
     */
    private int[] getHuaweiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    @Override
    public int[] getNotchInsets() {
        int insets[] = {0, 0, 0, 0};
        if (!hasHuaweiNotch()) {
            return insets;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int notchWidth = getHuaweiNotchHeight();
        boolean hasNotch = hasNotch();

        // Manifest opt-in gate; without it the device notch is ignored.
        if (!hasNotch) {
            return insets;
        }

        switch (rotation) {
            case Surface.ROTATION_0:
                if (!isFullscreen()) {
                    // getVisibleFrame subtracts insets[2] from the height, e.g. a 2000 px frame
                    // with a 100 px notch becomes 1900 px.
                    insets[2] = notchWidth;
                }
                break;

            case Surface.ROTATION_90:
                insets[0] = notchWidth;
                break;
        }

        return insets;
    }

    /**
     * Reads meta-data declared on this activity's own component; a lookup failure is logged and
     * gives false, and Bundle.getBoolean also returns false for a non-boolean value.
     */
    public boolean hasActivityMetaFlag(Activity activity, String metakey) {
        Bundle metaData = null;

        try {
            metaData = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }

        if (metaData != null && metaData.containsKey(metakey)) {
            return metaData.getBoolean(metakey);
        } else {
            return false;
        }
    }

    public boolean hasNotchSupport(Activity activity) {
        // Application-level meta-data is checked first, then the activity's; either one set to
        // true is enough.
        boolean hasNotchPhoneMetaFlag = getBooleanMeta(activity, "android.notch_support");
        if (hasNotchPhoneMetaFlag) {
            return true;
        }

        boolean hasNotchActivityMetaFlag = hasActivityMetaFlag(activity, "android.notch_support");
        if (hasNotchActivityMetaFlag) {
            return true;
        }

        return false;
    }

    public boolean getBooleanMeta(Context context, String key) {
        // getMetaData's cast is unchecked, so a non-boolean value under the key throws
        // ClassCastException on unboxing here instead of returning false.
        return getMetaData(context, key, false);
    }


    boolean hasNotch() {
        return hasNotchSupport(activity);
    }

    boolean hasHuaweiNotch() {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    int getHuaweiNotchHeight() {
        // With the {0, 0} fallback this is 0, so rotation 90 then adds no inset.
        return getHuaweiNotchSize(activity)[1];
    }
}
