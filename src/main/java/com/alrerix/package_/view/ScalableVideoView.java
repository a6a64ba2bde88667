/*
 * VideoView that ignores the video's aspect ratio and takes the size its measure specs give (zero
 * when unspecified), so it fills exact bounds.
 */
package com.alrerix.package_.view;

import android.content.Context;
import android.widget.VideoView;

public class ScalableVideoView extends VideoView {
    public ScalableVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }
}
