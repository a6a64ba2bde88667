/*
 * MarginLayoutParams built from a plain width and height.
 */
package com.alrerix.package_.view;

import android.view.ViewGroup;

public class SizeLayoutParams extends ViewGroup.MarginLayoutParams {

    public SizeLayoutParams(int width, int height) {
        super(width, height);
    }
}
