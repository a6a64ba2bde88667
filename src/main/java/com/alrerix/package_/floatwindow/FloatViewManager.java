/*
 * Holds a single FloatView for the whole process in static fields and attaches it to an activity's
 * window. show builds LayoutParams once: top-left gravity, sized from FloatView's static size,
 * placed at the right edge of the safe area and a sixth of the visible frame height down. It
 * reuses them on later shows unless remove runs with destroy true. hideAsync posts removal onto
 * the view's own queue, so it runs on the UI thread after the current event.
 */
package com.alrerix.package_.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatViewManager {
    public static FloatView floatView;
    public static WindowManager.LayoutParams layoutParams;
    public static WindowManager windowManager;

    /**
     * Also caches the result in the static field, replacing any earlier one.
     */
    public static WindowManager getWindowManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    public static void show(Activity activity) {
        try {
            if (!activity.isFinishing()) {
                WindowManager windowManager = getWindowManager(activity);
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Height of the activity's visible frame; a frame of 1800 px puts the badge at y
                // 300.
                int screenHeight1 = rect.bottom - rect.top;
                // A second show while a badge exists does nothing.
                if (floatView == null) {
                    floatView = new FloatView(activity);
                    if (layoutParams == null) {
                        WindowManager.LayoutParams layoutParams1 = new WindowManager.LayoutParams();
                        layoutParams = layoutParams1;
                        layoutParams1.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                        layoutParams.format = PixelFormat.RGBA_8888;
                        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                        layoutParams.width = FloatView.viewWidth;
                        layoutParams.height = FloatView.viewHeight;
                        layoutParams.x = floatView.getWindowSafeArea().right - FloatView.viewWidth; // 初始对齐屏幕右边
                        layoutParams.y = screenHeight1 / 6;
                    }
                    floatView.setParams(layoutParams);
                    // If addView fails, the reference is cleared so a later show can retry; the
                    // rethrow is caught and printed below.
                    try {
                        windowManager.addView(floatView, layoutParams);
                    } catch (RuntimeException e) {
                        floatView = null;
                        throw e;
                    }
                    floatView.setAttachedToWindow(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent removals cannot both remove the same view. With destroy false the
     * LayoutParams survive, so the next show reuses their size and last position.
     */
    public static synchronized void remove(Context context, boolean destroy) {
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            floatView = null;
            if (destroy) {
                layoutParams = null;
            }
        }
    }

    public static void hideAsync(final Context context) {
        View view = floatView;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    FloatViewManager.remove(context, false);
                }
            });
        }
    }
}
