/*
 * Reports a notch when the package manager lists the system feature string named in the code;
 * otherwise insets are zero and the base class answers. With it, rotations 90 and 270 narrow the
 * frame by a fixed 80 px, rotation 0 always counts as fullscreen, and the status bar height is 80
 * px.
 */
package com.alrerix.uc.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class OppoNotchProvider extends NotchProvider {
    public OppoNotchProvider(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int insets[] = {0, 0, 0, 0};
        if (!hasOppoNotch()) {
            return insets;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Fixed pixel count, not converted from dp, so the inset is identical at every density.
        int notchWidth = 80;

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
        // Rotation 0 with the feature returns true without consulting the system UI flags.
        if (rotation == Surface.ROTATION_0 && hasOppoNotch()) {
            return true;
        } else {
            return super.isFullscreen();
        }
    }

    boolean hasOppoNotch() {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    protected int getStatusBarHeight() {
        if (hasOppoNotch()) {
            return 80;
        } else {
            return super.getStatusBarHeight();
        }
    }
}
