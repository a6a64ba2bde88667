/*
 * Reports notch geometry only when a platform feature class, loaded by name, confirms
 * FEATURE_NOTCH; otherwise insets are zero and the base class answers. Each method re-runs the
 * reflective check in hasFtNotch, with nothing cached.
 */
package com.alrerix.uc.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class FtNotchProvider extends NotchProvider {
    public FtNotchProvider(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int insets[] = {0, 0, 0, 0};
        if (!hasFtNotch()) {
            return insets;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();

        // 27 dp at the system density; at density 3.0 this is 81 + 0.5, truncated to 81 px.
        int notchWidth = dpToPx(27);

        // Rotations 0 and 180 keep zero insets; 90 and 270 each narrow getVisibleFrame's width by
        // notchWidth, via [0] and via a negative [1].
        switch (rotation) {
            case Surface.ROTATION_90:
                insets[0] = notchWidth;
                break;

            case Surface.ROTATION_270:
                insets[1] = -notchWidth;
                break;
        }

        return insets;
    }

    @Override
    protected boolean isFullscreen() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        int rotation = windowManager.getDefaultDisplay().getRotation();
        // At rotation 0 a reported notch makes this true whatever the system UI flags are.
        if (hasFtNotch() && rotation == Surface.ROTATION_0) {
            return true;
        }
        return super.isFullscreen();
    }

    boolean hasFtNotch() {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.util.FtFeature");
            Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
            ret = (Boolean) get.invoke(HwNotchSizeUtil, FEATURE_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("test", "FtFeature ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "isFeatureSupport NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "isFeatureSupport Exception");
        } finally {
            // The finally return yields false after any failure, including a null result failing
            // unboxing, and discards any exception.
            return ret;
        }
    }

    public static final int FEATURE_NOTCH = 0x20;
    public static final int FEATURE_SECONDARY = 0x08;

    @Override
    protected int getStatusBarHeight() {
        if (hasFtNotch()) {
            // Fixed 32 dp, e.g. 96 px at density 3.0.
            return dpToPx(32);
        } else {
            return super.getStatusBarHeight();
        }
    }
}
