/*
 * Base for per-device notch handling: forActivity returns the subclass for the first
 * DeviceDetector check that passes, in fixed order, else a zero-inset provider. Subclasses supply
 * getNotchInsets and may override isFullscreen and getStatusBarHeight; getVisibleFrame shrinks the
 * decor view's visible display frame by those insets. All methods read from the activity given at
 * construction.
 */
package com.alrerix.uc.notch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;

import java.lang.reflect.Field;

public abstract class NotchProvider {
    protected Activity activity;

    public NotchProvider(Activity activity) {
        this.activity = activity;
    }

    public static NotchProvider forActivity(Activity activity) {
        if(DeviceDetector.isHuawei()) {
            return new HuaweiNotchProvider(activity);
        } else if(DeviceDetector.isOppo()) {
            return new OppoNotchProvider(activity);
        } else if(DeviceDetector.isFtDevice()) {
            return new FtNotchProvider(activity);
        } else if(DeviceDetector.isMiui()) {
            return new MiuiNotchProvider(activity);
        } else {
            return new DefaultNotchProvider(activity);
        }
    }

    /**
     * Returns four insets; getVisibleFrame() adds [1] - [0] to the width
     * and [3] - [2] to the height.
     */
    public abstract int[] getNotchInsets();

    /**
     * Returns true while the bit with value 4 is clear in the decor view's system UI visibility,
     * false once it is set.
     */
    protected boolean isFullscreen() {
        // 4 = View.SYSTEM_UI_FLAG_FULLSCREEN
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & 4) != 4;
    }

    public int dpToPx(float dps) {
        // Uses the system-wide density; adding 0.5 before the cast rounds to nearest, so 27 dp at
        // density 2.75 is 74.25 + 0.5, giving 74 px.
        return (int) (dps * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public Rect getVisibleFrame() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int insets[] = getNotchInsets();
        int left = insets[0];
        int top = insets[1];
        int right = insets[2];
        int bottom = insets[3];
        // Example: a 1080 px wide frame with insets {80, 0, 0, 0} gives 1080 + 0 - 80 = 1000.
        int width = rect.right - rect.left + top - left;
        int height = rect.bottom - rect.top + bottom - right;
        // Only the size survives; the origin is reset to 0, 0, and getWindowOffset reports the
        // position.
        rect.left = 0;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;
        return rect;
    }

    /**
     * Every guard and any exception return defaultValue; the cast to T is unchecked, so a stored
     * value of another type fails only where the caller uses it as T.
     */
    public <T> T getMetaData(Context context, String key, T defaultValue) {
        try {
            if (context == null || android.text.TextUtils.isEmpty(key)) {
                return defaultValue;
            }
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return defaultValue;
            }
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return defaultValue;
            }
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return defaultValue;
            }
            if (metaData != null && metaData.containsKey(key)) {
                return (T) metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public int[] getWindowOffset() {
        int offset[] = new int[2];
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // offset[0] receives the frame's left edge and offset[1] its top edge.
        int top = rect.left;
        int left = rect.top;
        offset[0] = top;
        offset[1] = left;
        return offset;
    }

    protected int getStatusBarHeight() {
        int statusbarHeight = 0;
        try {
            // Takes the dimension id from the platform's internal resource class by reflection;
            // any failure is printed and leaves the height at 0.
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int status_bar_height = (Integer) field.get(dimenInstance);
            statusbarHeight = activity.getResources().getDimensionPixelSize(status_bar_height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusbarHeight;
    }


}
