/*
 * Video view whose measured size ignores the video's aspect ratio and takes the full size from the
 * parent's specs; getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for
 * UNSPECIFIED.
 */
package com.alrerix.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

//自定义一个VideoView
public class FullVideoView extends VideoView {

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度和宽度铺满屏幕
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
