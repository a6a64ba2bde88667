/*
 * Lays out the permission dialog in code: a centered title, a fixed-size ScrollView holding the
 * explanation text, and one centered confirm button near the bottom. Dimensions are final fields
 * computed once from the screen size. onMeasure always reports dialogWidth by dialogHeight,
 * whatever specs the parent passes. The structure matches AgreementLayout, but it has a lower
 * height cap, more space reserved below the text and a smaller text size.
 */
package com.alrerix.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.package_.view.BaseLayout;
import com.alrerix.package_.view.SizeLayoutParams;

/**
 * 权限使用说明弹窗的布局容器
 * 完全手写布局代码，无需 XML 文件
 */
public class PermissionLayout extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int margin = dpToPx(20);
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    public final int maxWidth = dpToPx(220) ;
    /**
     * This uses the same derivation as the agreement layout, with a 220dp cap. For example, where
     * dpToPx(n) gives 3n on a 1080 x 2340 screen: dialogHeight = min(660, 1020) = 660 and
     * contentHeight = 660 - 180 - 120 = 360, while contentWidth is 900 - 120 = 780.
     */
    public final int dialogHeight = Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dpToPx(20));
    public final int padding = dpToPx(30);
    public final int contentHeight = dialogHeight - padding * 2 - dpToPx(40);
    public final int contentWidth = dialogWidth - margin * 2;

    /** 标题文本控件（例如“权限使用说明”） */
    public final TextView titleView = new TextView(getContext());
    /** 确认按钮（例如“我已阅读”） */
    public final TextView agreeButton = new TextView(getContext());
    /** 滚动容器（用于内容超长时支持滑动） */
    public final ScrollView scrollView = new ScrollView(getContext());
    /** 权限详细说明文本控件 */
    public final TextView contentText = new TextView(getContext());

    public PermissionLayout(Context context) {
        super(context);
        setupViews();
    }

    public final void setupViews() {
        addTitle(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));

        // 确认按钮设置
        addStyledButton(agreeButton, "我已阅读");
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(baseColor);
        btnBg.setCornerRadius(10f);
        agreeButton.setBackground(btnBg);
        agreeButton.setTextColor(Color.WHITE);

        // 滚动容器设置（解决长文本显示问题）
        scrollView.setLayoutParams(new SizeLayoutParams(contentWidth, contentHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // 内容文本设置
        contentText.setLayoutParams(new SizeLayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentText.setMinHeight(contentHeight);
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        // The text view is at least as tall as the ScrollView, so short text is centred
        // vertically within that box.
        contentText.setGravity(Gravity.CENTER_VERTICAL);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // contentText is a child of the ScrollView rather than of this layout, so only the
        // ScrollView is placed in onLayout.
        scrollView.addView(contentText);
    }

    /**
     * 初始化白底圆角背景
     */
    @Override
    public void initChildren() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(10);
        setBackground(shape);
    }

    /**
     * 辅助方法：统一设置按钮样式
     */
    public final void addStyledButton(TextView btn, String text) {
        btn.setText(text);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Each button gets a fixed size, dpToPx(120) wide by padding tall.
        btn.setLayoutParams(new SizeLayoutParams(dpToPx(120), padding));
        btn.setGravity(Gravity.CENTER);
        addView(btn);
    }

    /**
     * 布局子控件
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The title is centered across the measured width at the top, and the scroll area starts
        // at the title's bottom.
        layoutChild(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutChild(scrollView,
                (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2,
                titleView.getBottom());
        // The button is centered horizontally, and its bottom sits 10dp above the layout's bottom
        // edge.
        layoutChild(agreeButton,
                (getMeasuredWidth() - agreeButton.getMeasuredWidth()) / 2,
                getMeasuredHeight() - agreeButton.getMeasuredHeight() - dpToPx(10));
    }

    /**
     * 测量子控件并设定自身尺寸
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(scrollView);
        measureChild(contentText);
        // The final size comes from the precomputed fields, so the measured children only affect
        // where onLayout places them.
        setMeasuredDimension(dialogWidth, dialogHeight);
    }
}
