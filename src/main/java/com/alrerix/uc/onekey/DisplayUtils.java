/*
 * Reads the default display's size in pixels and converts between dp and px with the context's
 * display density, rounding to the nearest whole number.
 */
package com.alrerix.uc.onekey;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    public static int getScreenWidth(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without a WindowManager the metrics stay freshly constructed, so the method returns 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        float density = 0;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // 捕获可能的异常（如context为空）并返回默认值
            return (int) dp;
        }
        // Adding 0.5 before the int cast rounds half up for positive values: 16 dp at density 2.75
        // gives 44.5, which truncates to 44.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float density = 0;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // 捕获可能的异常（如context为空）并返回默认值
            return (int) px;
        }
        // Same rounding in the other direction: 1080 px at density 2.75 gives about 392.7, and
        // adding 0.5 then truncating gives 393.
        return (int) (px / density + 0.5f);
    }
}
