/*
 * Full-screen splash layout that stacks a video, a centered loading indicator and a
 * bottom-centered skip button, all exposed as public fields for the caller to drive. initViews
 * first replaces the screen size with the display's real size, then sizes the video to exactly
 * that. It adds the three children in drawing order, so the button is drawn on top. onMeasure
 * sizes the view to that screen size whatever the parent allows, and onLayout places the children
 * within it.
 */
package com.alrerix.uc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.alrerix.clogic.in.widget.loading.CustomLoadingView;
import com.alrerix.uc.core.SdkLog;

public class SplashView extends BaseLayout {
    /**
     * Starts from the display metrics, which can leave out system bar areas; getRealSize
     * overwrites both values before any child is sized.
     */
    private int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private int screenHeight = getResources().getDisplayMetrics().heightPixels;

    public final FullVideoView videoView;
    public final CustomLoadingView loadingView;
    public final Button skipButton;

    /**
     * The children must exist before initViews adds them. They are still null when the base
     * constructor calls applyStyle.
     */
    public SplashView(Context context) {
        super(context);
        videoView = new FullVideoView(getContext());
        loadingView = new CustomLoadingView(getContext(),null);
        skipButton = new Button(getContext());
        initViews();
    }

    @Override
    public void applyStyle() {

    }

    /**
     *@Description: 获取屏幕的真实尺寸（包含虚拟按键区域）
     */
    private void getRealSize(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Below API 17 getRealSize is not available, so getSize is used, and the size may leave
        // out the navigation bar.
        if (Build.VERSION.SDK_INT < 17) {//os 4.2
            display.getSize(size);
        } else {
            display.getRealSize(size);
        }
        // Logs the size both before and after it is replaced.
        SdkLog.debug("viewGroupWidth = " + screenWidth + ",," +
                " viewGroupHeight = " + screenHeight);
        screenWidth = size.x;
        screenHeight = size.y;
        SdkLog.debug("viewGroupWidth = " + screenWidth + ",," +
                " viewGroupHeight = " + screenHeight);
    }
    private void initViews() {

        getRealSize();
        // An exact pixel size, so FullVideoView fills the whole screen.
        videoView.setLayoutParams(new MarginParams(screenWidth, screenHeight));
        addView(videoView);
        loadingView.setLayoutParams(new MarginParams(dpToPx(300), dpToPx(300)));
        addView(loadingView);

        // 80dp wide and margin (30dp) tall.
        skipButton.setLayoutParams(new MarginParams(dpToPx(80), margin));
        int bgColor = Color.parseColor("#DFDFE0");
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(bgColor);
        // The radius is in raw pixels, not dp, so the shape of the button ends differs between
        // densities.
        gd.setCornerRadius(50);
        skipButton.setBackground(gd);
        skipButton.setText("跳过");
        skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        skipButton.setTextColor(Color.BLACK);
        skipButton.setPadding(tinyMargin,tinyMargin,tinyMargin,tinyMargin);
        skipButton.setGravity(Gravity.CENTER);


        addView(skipButton);

    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new FullVideoView(getContext());
        loadingView = new CustomLoadingView(getContext(),null);
        skipButton = new Button(getContext());
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(videoView, (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2, (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2);
        layoutAt(loadingView, (getMeasuredWidth() - loadingView.getMeasuredWidth()) / 2, (getMeasuredHeight() - loadingView.getMeasuredHeight()) / 2);
        // Centered horizontally, with its bottom edge 50dp above the view's bottom. On a 1080x2340
        // screen at density 3 the button is 240x90, so it lands at x 420, y 2100.
        layoutAt(skipButton, (getMeasuredWidth() - skipButton.getMeasuredWidth()) / 2, (getMeasuredHeight() - skipButton.getMeasuredHeight() - dpToPx(50)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size so measureChild has bounds; setMeasuredDimension
        // then replaces it with the screen size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(videoView);
        measureChild(loadingView);
        measureChild(skipButton);
        setMeasuredDimension(screenWidth, screenHeight);
    }


}
