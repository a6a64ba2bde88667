/*
 * Builds a fixed-size floating icon whose picture is an age-rating drawable picked from the
 * session's channel code, and which opens a notice dialog when tapped. The constructor sizes the
 * icon, wires the click handler and reads the visible frame from a NotchProvider;
 * onConfigurationChanged reads that frame again so getWindowSafeArea stays current after rotation.
 * Window layout params are handed in later through setParams and handed back by getParams, and the
 * icon size is published in static fields shared by every instance.
 */
package com.alrerix.uc.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.dialog2.MessageDialog;
import com.alrerix.uc.notch.NotchProvider;

public class FloatIconView extends LinearLayout {
    private WindowManager windowManager;
    private Activity activity;
    NotchProvider screenHelper;
    private WindowManager.LayoutParams layoutParams;
    private Rect safeArea;
    /**
     * Set by each constructor call, so they hold the pixel size of the most recently built icon.
     */
    public static int iconWidth,iconHeight;

    public FloatIconView(final Activity activity) {
        super(activity);
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // dp values are turned into whole pixels; at density 2.0 this gives an icon of 100 by 130.
        int width = (int) dpToPx(50.0F);
        int height = (int) dpToPx(65.0F);
        final ImageView view = new ImageView(this.activity);
        view.setLayoutParams(new LayoutParams(width, height));
        String channelCode = SdkSessionManager.getInstance().getChannelCode();
        String res;
        // Codes 1, 2 and 3 choose the eight, twelve and sixteen plus drawables; null or any other
        // code falls back to eight plus.
        if("1".equals(channelCode)){
            //8岁+
            res = "SW_png_age_eight_plus";
        }else if("2".equals(channelCode)){
            //12岁+
            res = "SW_png_age_twelve_plus";
        }else if("3".equals(channelCode)){
            //16岁+
            res = "SW_png_age_sixteen_plus";
        }else{
            res = "SW_png_age_eight_plus";
        }
        view.setBackgroundResource(ResourceUtil.getDrawableRes(activity,res));


        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha 0 hides the icon while the dialog is open without removing it from the
                // window; the confirm callback brings it back with alpha 1, while the cancel
                // callback removes the floating window and keeps its layout params for the next
                // show.
                FloatIconView.this.setAlpha(0);
                Activity activity = FloatIconView.this.activity;
                final String token = SdkSessionManager.getInstance().getLoginToken();
                MessageDialog dialog = new MessageDialog(true,activity, token, "关闭","不再提示", "适龄提示",
                        new MessageDialog.ClickListenerAdapter() {
                            @Override
                            public void onCancelClick(View view) {
                                FloatWindowManager.hideKeepParams(FloatIconView.this.activity);
                            }

                            @Override
                            public void onClick(View view) {
                                FloatIconView.this.setAlpha(1);
                            }
                        }, true);
                dialog.show();

           }
        });
        this.addView(view);


        iconWidth = width;
        iconHeight = height;
        if (this.layoutParams != null) {
            this.layoutParams.width = width;
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            this.windowManager.updateViewLayout(this, this.layoutParams);
        }
        this.screenHelper =  NotchProvider.forActivity(activity);
        this.safeArea = this.screenHelper.getVisibleFrame();
    }

    private float dpToPx(float dp) {
        // Adding 0.5 before the caller's int cast rounds to the nearest pixel: 50 dp at density
        // 2.75 is 137.5, plus 0.5 is 138.
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5F;
    }

    public void show2(){
        this.setVisibility(VISIBLE);
    }

    public WindowManager.LayoutParams getParams() {
        return this.layoutParams;
    }

    public Rect getWindowSafeArea() {
        return this.safeArea;
    }


    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or resize changes the visible frame, so the cached safe area is refreshed here.
        this.safeArea = this.screenHelper.getVisibleFrame();
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

}
