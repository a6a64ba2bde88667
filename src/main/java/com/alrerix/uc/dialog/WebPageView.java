/*
 * Lays out the page panel for WebDialog: a centered title, a back button at its left and a WebView
 * filling the rest. The panel is as wide as the shorter screen side and as tall as the full screen
 * height. Both sizes are fixed at construction and forced in onMeasure.
 */
package com.alrerix.uc.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.uc.view.BaseLayout;
import com.alrerix.uc.view.MarginParams;

public class WebPageView extends BaseLayout {
    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int dialogSize = Math.min(screenWidth, screenHeight);

    //标题
    public final TextView titleView = new TextView(getContext());
    //返回按钮
    public final ImageView backButton = new ImageView(getContext());
    //网页显示视图
    public final WebView webView = new WebView(getContext());


    //构造器
    public WebPageView(Context context) {
        // Delegates to the two-argument constructor so that initLayout runs once on either
        // constructor path.
        this(context, null);
    }

    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }


    //初始化布局
    private void initLayout() {
        //标题
        setupTitle(titleView,"服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));

        //返回按钮
        setupImageView(backButton, "sw_png_back_grey");

        //网页显示
        webView.setLayoutParams(new MarginParams((dialogSize - dpToPx(10) * 2), screenHeight - rowHeight - dpToPx(20)));
        // The WebView is added with a width of dialogSize minus dpToPx(10) on each side and a
        // height of screenHeight less rowHeight and dpToPx(20).
        addView(webView);
    }


    //应用样式
    @Override
    public void applyStyle() {
        GradientDrawable style = new GradientDrawable();
        style.setColor(Color.WHITE);
        style.setCornerRadius(20);
        setBackground(style);
    }


    //确定各控件的位置
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);

        // Centers the back button vertically within the title's height, dpToPx(10) from the left
        // edge.
        layoutAt(backButton, dpToPx(10), (titleView.getMeasuredHeight() - backButton.getMeasuredHeight()) / 2);

        // Centering leaves dpToPx(10) on each side, and the page starts dpToPx(10) below the
        // title.
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dpToPx(10));
    }


    //根据需求测量新的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // super.onMeasure is not called here; each child is measured and then the panel size is
        // set directly.
        measureChild(titleView);
        measureChild(backButton);
        measureChild(webView);

        // The panel takes the whole screen height, whatever the parent's measure specs allow.
        setMeasuredDimension(dialogSize, screenHeight);
    }
}
