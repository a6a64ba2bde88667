/*
 * Fallback provider reporting no notch: all four insets are zero, so getVisibleFrame keeps the
 * frame's size.
 */
package com.alrerix.uc.notch;

import android.app.Activity;

public class DefaultNotchProvider extends NotchProvider {
    public DefaultNotchProvider(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int insets[] = {0, 0, 0, 0};
        return insets;
    }
}
