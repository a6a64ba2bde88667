/*
 * Full-screen splash container holding a video, a loading view and a skip button. The BaseLayout
 * constructor runs first, so initChildren is empty and the children are created in this
 * constructor and configured by initViews. initViews replaces the resource-based screen size with
 * the display's real size before giving the video that size. onMeasure measures each child from
 * its fixed params and reports the real screen size, and onLayout centers the video and loading
 * view and places the skip button centered 50 dp above the bottom.
 */
package com.alrerix.package_.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.alrerix.clogic.in.widget.loading.CustomLoadingView;
import com.alrerix.package_.util.Logger;

public class SplashLayout extends BaseLayout {


    public int screenWidth;
    public int screenHeight;
    public final ScalableVideoView videoView;
    public final CustomLoadingView loadingView;
    public final Button skipButton;


    public SplashLayout(Context context) {
        super(context);
        // Initial values from resources; getRealSize overwrites both.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        videoView = new ScalableVideoView(getContext());
        loadingView = new CustomLoadingView(getContext(), null);
        skipButton = new Button(getContext());
        initViews();
    }

    /**
     * getRealSize includes system decoration areas; the sizes are logged before and after.
     */
    private void getRealSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point outPoint = new Point();
        display.getRealSize(outPoint);
        Logger.log("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);
        screenWidth = outPoint.x;
        screenHeight = outPoint.y;
        Logger.log("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);
    }

    public final void initViews() {

        // Must run before the video's params are built, which use screenWidth and screenHeight.
        getRealSize();

        // video
        videoView.setLayoutParams(new SizeLayoutParams(screenWidth, screenHeight));
        addView(videoView);

        // A fixed 300 dp square.
        int elementDimension = dpToPx(300);
        loadingView.setLayoutParams(new SizeLayoutParams(elementDimension, elementDimension));
        addView(loadingView);

        // skip
        skipButton.setLayoutParams(new SizeLayoutParams(dpToPx(80), buttonHeight));
        int grey = Color.parseColor("#DFDFE0");
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(grey);
        backgroundDrawable.setCornerRadius((int) 50.0f);
        skipButton.setBackground(backgroundDrawable);
        skipButton.setText("跳过");
        skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        skipButton.setTextColor(Color.BLACK);
        skipButton.setPadding(padding, padding, padding, padding);
        skipButton.setGravity(Gravity.CENTER);
        addView(skipButton);
    }

    @Override
    public void initChildren() {

    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centering: a 1080-wide video in a 1080-wide layout gets left 0, and a 300-pixel loading
        // view gets left 390.
        layoutChild(videoView, (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2, (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2);
        layoutChild(loadingView, (getMeasuredWidth() - loadingView.getMeasuredWidth()) / 2, (getMeasuredHeight() - loadingView.getMeasuredHeight()) / 2);
        layoutChild(skipButton, (getMeasuredWidth() - skipButton.getMeasuredWidth()) / 2, getMeasuredHeight() - skipButton.getMeasuredHeight() - dpToPx(50));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records a provisional measured size that heightSpec and widthSpec would read for wrapped
        // children; every child here has exact sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // video
        measureChild(videoView);
        measureChild(loadingView);
        measureChild(skipButton);

        // The final size ignores the incoming specs and is always the real screen size.
        setMeasuredDimension(screenWidth, screenHeight);
    }
}
