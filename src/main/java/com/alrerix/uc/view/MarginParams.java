/*
 * Layout params with margins, used for children set up by BaseLayout and its subclasses.
 */
package com.alrerix.uc.view;

import android.view.ViewGroup;

public class MarginParams extends ViewGroup.MarginLayoutParams {
    public MarginParams(int width, int height) {
        super(width, height);
    }
}
