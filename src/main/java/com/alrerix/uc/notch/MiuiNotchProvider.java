/*
 * Gives notch insets when a system property equals 1, then lets the app's notch.config meta-data
 * enable them: text containing portrait covers rotation 0, text containing landscape covers 90 and
 * 270. The inset is a fixed 89 px, not scaled by density. Status bar height prefers the public
 * android status_bar_height dimension and falls back to the base class.
 */
package com.alrerix.uc.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class MiuiNotchProvider extends NotchProvider {
    public MiuiNotchProvider(Activity activity) {
        super(activity);
    }

    /**
     * Calls SystemProperties.getInt by reflection; an IllegalArgumentException propagates, while
     * any other failure, including one thrown inside getInt and wrapped by invoke, yields
     * defaultValue.
     */
    private Integer getSystemPropertyInt(Context ctx, String property, int defaultValue) throws IllegalArgumentException {
        Integer ret = Integer.valueOf(defaultValue);
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = Integer.TYPE;
            Method getInt = SystemProperties.getMethod("getInt", typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(property);
            valueArgs[1] = new Integer(defaultValue);
            ret = (Integer) getInt.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            ret = Integer.valueOf(defaultValue);
        }
        return ret;
    }

    @Override
    public int[] getNotchInsets() {
        int insets[] = {0, 0, 0, 0};
        if (!hasMiuiNotch()) {
            return insets;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int notchWidth = getMiuiNotchHeight();

        // Example: notch.config of portrait,landscape at rotation 270 sets insets[1] to -89, so
        // getVisibleFrame narrows a 2000 px wide frame to 1911.
        switch (rotation) {
            case Surface.ROTATION_0:
                if (hasPortraitNotch()) {
                    // The height is reduced only while isFullscreen() returns false.
                    if (!isFullscreen())
                        insets[2] = notchWidth;
                }
                break;

            case Surface.ROTATION_90:
                if (hasLandscapeNotch()) {
                    insets[0] = notchWidth;
                }
                break;

            case Surface.ROTATION_270:
                if (hasLandscapeNotch()) {
                    insets[1] = -notchWidth;
                }
                break;
        }

        return insets;
    }

    boolean hasLandscapeNotch() {
        return hasLandscapeNotchConfig(activity);
    }

    public boolean hasLandscapeNotchConfig(Context context) {
        // A non-string value under notch.config makes this assignment throw ClassCastException,
        // since getMetaData's cast is unchecked.
        String config = getMetaData(context, "notch.config", "none");
        // Substring match, so any value mentioning landscape counts; the default none matches
        // neither orientation.
        if (config.contains("landscape")) {
            return true;
        } else {
            return false;
        }
    }

    // Reads the ro.miui.notch system property
    boolean hasMiuiNotch() {
        // A missing property yields 0, and any value other than 1 means no notch.
        int miui_notch = getSystemPropertyInt(activity, "ro.miui.notch", 0);
        return miui_notch == 1;
    }

    boolean hasPortraitNotch() {
        return hasPortraitNotchConfig(activity);
    }

    public boolean hasPortraitNotchConfig(Context context) {
        String config = getMetaData(context, "notch.config", "none");
        if (config.contains("portrait")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getStatusBarHeight() {
        // Evaluated every time but returned only when getIdentifier finds no id and returns 0.
        int defaultValue = super.getStatusBarHeight();
        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            return activity.getResources().getDimensionPixelSize(statusBarHeightId);
        } else {
            return defaultValue;
        }
    }

    int getMiuiNotchHeight() {
        return 89;
    }
}
