/*
 * Builds the fixed-size white card for the agreement dialog: a title at the top, a scrollable body
 * text and two buttons in a row along the bottom. All sizes come from the shorter screen side when
 * the view is constructed, so the card keeps the same proportions in portrait and landscape.
 * onMeasure forces the card to dialogWidth by dialogHeight whatever the parent asks. onLayout then
 * places the children from top to bottom, each using the coordinates of one already placed.
 * AgreementDialog fills contentView and attaches click handlers to the public button fields.
 */
package com.alrerix.uc.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.uc.view.BaseLayout;
import com.alrerix.uc.view.MarginParams;

public class AgreementView extends BaseLayout {
    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    private final int margin2 = dpToPx(20);
    /**
     * The width is the shorter screen side minus dpToPx(60), which leaves a margin on both sides
     * of the card.
     */
    private final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    private final int dialogMaxHeight = dpToPx(320);
    /**
     * The height is capped both at dpToPx(320) and at the shorter side minus dpToPx(20), so short
     * landscape screens still fit; with a shorter side of dpToPx(360), the cap of dpToPx(320)
     * wins.
     */
    private final int dialogHeight = Math.min(dialogMaxHeight, Math.min(screenWidth, screenHeight) - dpToPx(20));
    private final int buttonHeight = dpToPx(30);
    /**
     * The scroll area gets what remains after two button heights and dpToPx(28) of spacing; with
     * dialogHeight at dpToPx(320), that is about 320 - 60 - 28 = dpToPx(232).
     */
    private final int scrollHeight = dialogHeight - buttonHeight * 2 - dpToPx(28);
    private final int innerWidth = dialogWidth - margin2 * 2;

    public final TextView titleView = new TextView(getContext()); //标题
    public final TextView agreeButton = new TextView(getContext()); //同意
    public final TextView refuseButton = new TextView(getContext()); //暂不使用

    private final ScrollView scrollView = new ScrollView(getContext()); //滚动视图
    public final TextView contentView = new TextView(getContext()); //内容


    //构造器
    public AgreementView(Context context) {
        super(context);
        initViews();
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    //设置按钮样式
    private void styleButton(TextView button,String btnText) {
        button.setText(btnText);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Both buttons share a fixed dpToPx(120) width and the row height; because addView is
        // called here, styleButton must run exactly once per button.
        button.setLayoutParams(new MarginParams(dpToPx(120), buttonHeight));
        button.setGravity(Gravity.CENTER);
        addView(button);
    }

    //初始化视图
    private void initViews() {

        setupTitle(titleView,"个人信息保护指引");
        titleView.setTextColor(Color.parseColor("#393C44"));

        // The agree button gets baseColor with rounded corners, while the refuse button keeps no
        // background.
        styleButton(agreeButton,"同意");
        GradientDrawable agreeStyle = new GradientDrawable();
        agreeStyle.setColor(baseColor);
        agreeStyle.setCornerRadius(10);
        agreeButton.setBackground(agreeStyle);
        agreeButton.setTextColor(Color.parseColor("#393C44"));
        agreeButton.setTypeface(Typeface.DEFAULT_BOLD);

        styleButton(refuseButton,"暂不使用");
        refuseButton.setTextColor(Color.parseColor("#9B9B9B"));

        scrollView.setLayoutParams(new MarginParams(innerWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        contentView.setLayoutParams(new MarginParams(innerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // AgreementDialog overwrites this text in onCreate.
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.START);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        scrollView.addView(contentView);
    }


    //设置背景样式
    @Override
    public void applyStyle() {
        GradientDrawable style = new GradientDrawable();
        style.setColor(Color.WHITE);
        style.setCornerRadius(10);
        setBackground(style);
    }


    //确定各控件的位置
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);

        // Uses titleView.getBottom(), which is only valid once titleView has been laid out on the
        // line above.
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());

        // refuseButton sits at the left margin, dpToPx(10) above the bottom edge of this view.
        layoutAt(refuseButton, margin2, getMeasuredHeight() - refuseButton.getMeasuredHeight() - dpToPx(10));
        // Reads refuseButton.getTop(), so refuseButton must be positioned first.
        layoutView(agreeButton, margin2, refuseButton.getTop(), true);
    }


    //根据需求测量新的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(refuseButton);
        measureChild(scrollView);
        measureChild(contentView);

        // Replaces the size computed by super.onMeasure, so the card ignores the parent's measure
        // specs.
        setMeasuredDimension(dialogWidth, dialogHeight);
    }

}
