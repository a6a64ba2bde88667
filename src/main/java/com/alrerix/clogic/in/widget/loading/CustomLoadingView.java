package com.alrerix.clogic.in.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The SDK's spinner: an indeterminate progress wheel.
 */
public class CustomLoadingView extends ProgressBar {

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
