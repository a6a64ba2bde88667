/*
 * Keeps a single FloatView in a window over the activity, holding the view, the WindowManager that
 * added it and its layout params in static fields. show creates and adds the view on the calling
 * thread, showOnUiThread moves that call onto the UI thread, and the hide methods remove it.
 * Whether layoutParams survive a hide decides if the next show reuses the last position or starts
 * again at the right edge.
 */
package com.alrerix.uc.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager {
    private static FloatView floatView;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;

    public static boolean isShowing() {
        // True from the moment a FloatView is created until a hide removes it, or until a failed
        // add clears it.
        return floatView != null;
    }

    public static void show(final Activity activity) {
        try {
            if (activity.isFinishing()) {
                return;
            }
            final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = rect.bottom - rect.top;
            // Does nothing while a view is already held, so repeated calls don't add a second
            // window.
            if (floatView == null) {
                floatView = new FloatView(activity);
                // Params are built only when none were kept from an earlier hide, so
                // hideKeepParams preserves the last drag position.
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    // Not focusable and not touch-modal, so keys go to the activity and touches
                    // outside the bubble reach the windows behind it.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutParams.width = FloatView.viewWidth;
                    layoutParams.height = FloatView.viewHeight;
                    // Starts against the right edge of the visible frame, one sixth of the way
                    // down; a visible frame 1920 pixels tall gives y 320.
                    layoutParams.x = floatView.getWindowSafeArea().right - FloatView.viewWidth;
                    layoutParams.y = screenHeight / 6;
                }
                floatView.setParams(layoutParams);
                try {
                    windowManager.addView(floatView, layoutParams);
                } catch (RuntimeException e) {
                    floatView = null;
                    throw e;
                }
                // Remembered so hide removes the view through the same WindowManager that added
                // it.
                FloatWindowManager.windowManager = windowManager;
                floatView.setAttachedToWindow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.show(activity);
            }
        });
    }

    /**
     * Synchronized and a no-op when no view is held, so a second queued hide does nothing.
     */
    public static synchronized void hide(Context context, boolean needClearParams) {
        if (floatView != null) {
            WindowManager windowManager = FloatWindowManager.getWindowManager(context);
            windowManager.removeView(floatView);
            floatView = null;
            FloatWindowManager.windowManager = null;
            if (needClearParams) {
                layoutParams = null;
            }
        }
    }


    public static void hideAndReset(final Context context) {
        if (floatView != null) {
            // Posting to the view's queue makes the removal run on the UI thread after the current
            // callback returns.
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    hide(context, true);
                }
            });
        }
    }

    /**
     * The WindowManager that added the current view is used to remove it; otherwise the given
     * context's WindowManager is used.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Removes the window but keeps layoutParams, so the next show places the bubble where it was
     * last left.
     */
    public static void hideKeepParams(final Context context) {
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    hide(context, false);
                }
            });
        }
    }
}
