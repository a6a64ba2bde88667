/*
 * Lays out the web page dialog in code: a centered title, a back image at its left, and a WebView
 * below. Sizes are taken once from the screen. onMeasure reports the shorter screen side by the
 * full screen height without calling super.
 */
package com.alrerix.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.package_.view.BaseLayout;
import com.alrerix.package_.view.SizeLayoutParams;

public class WebLayout extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int shortSide = Math.min(screenWidth, screenHeight);
    // ========== 手写视图控件 ==========
    /** 标题 */
    public final TextView titleView = new TextView(getContext());
    /** 关闭按钮 */
    public final ImageView backButton = new ImageView(getContext());
    /** 网页内容 */
    public final WebView webView = new WebView(getContext());


    public WebLayout(Context context) {
        // Passes null attributes to the other constructor, so both constructors reach setupViews.
        this(context, null);
    }


    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public final void setupViews() {
        addTitle(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addImage(backButton, "sw_png_back_grey");

        // The WebView is as wide as the short side less 10dp on each side, and as tall as the
        // screen height less textHeight and another 20dp.
        webView.setLayoutParams(new SizeLayoutParams(shortSide - dpToPx(10) * 2, screenHeight - textHeight - dpToPx(20)));
        addView(webView);
    }

    /**
     * 初始化白底圆角背景（代码实现）
     */
    @Override
    public void initChildren() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(20);
        setBackground(shape);
    }


    /**
     * 布局子控件
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 标题水平居中
        layoutChild(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The back image sits 10dp from the left and is centered vertically against the title's
        // measured height.
        layoutChild(backButton, dpToPx(10), (titleView.getMeasuredHeight() -backButton.getMeasuredHeight()) / 2);
        // 网页水平居中，位于标题下方 10dp
        layoutChild(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dpToPx(10));

    }

    /**
     * 测量子控件并设定自身尺寸
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureChild(titleView);
        measureChild(backButton);
        measureChild(webView);

        // The web view starts 10dp below the title, so its bottom lands 10dp above this height
        // when the title's measured height equals textHeight.
        setMeasuredDimension(shortSide, screenHeight);

    }
}
