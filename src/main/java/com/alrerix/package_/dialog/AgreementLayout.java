/*
 * Builds the consent dialog's view tree in code: a title, a fixed-size ScrollView holding the
 * notice text, and refuse and agree buttons along the bottom. All sizes come from final fields
 * computed once from the screen size when the layout is created, and they stay fixed for the life
 * of the layout. onMeasure always reports dialogWidth by dialogHeight. onLayout stacks the title,
 * the scroll area under it and the buttons near the bottom edge.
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

public class AgreementLayout extends BaseLayout {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int margin = dpToPx(20);
    /**
     * Sizes derive from the shorter screen side. For example, where dpToPx(n) gives 3n on a 1080 x
     * 2340 screen: dialogWidth = 1080 - 180 = 900, dialogHeight = min(960, 1080 - 60) = 960,
     * padding = 90, contentHeight = 960 - 180 - 60 = 720 and contentWidth = 900 - 120 = 780.
     */
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    public final int maxWidth = dpToPx(320) ;
    public final int dialogHeight = Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dpToPx(20));
    public final int padding = dpToPx(30);
    public final int contentHeight = dialogHeight - padding * 2 - dpToPx(20);
    public final int contentWidth = dialogWidth - margin * 2;

    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final TextView refuseButton = new TextView(getContext());
    public final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentText = new TextView(getContext());

    public AgreementLayout(Context context) {
        super(context);
        setupViews();
    }

    public final void setupViews() {
        addTitle(titleView, "个人信息保护指引");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addStyledButton(agreeButton, "同意");
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(baseColor);
        btnBg.setCornerRadius(10f);

        agreeButton.setBackground(btnBg);
        agreeButton.setTextColor(Color.WHITE);

        addStyledButton(refuseButton, "暂不使用");
        refuseButton.setTextColor(Color.parseColor("#393C44"));

        scrollView.setLayoutParams(new SizeLayoutParams(contentWidth, contentHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // contentText goes inside the ScrollView rather than into this layout, so text taller than
        // contentHeight scrolls.
        contentText.setLayoutParams(new SizeLayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        contentText.setGravity(Gravity.START);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        scrollView.addView(contentText);
    }

    @Override
    public void initChildren() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(10);
        setBackground(shape);
    }

    public final void addStyledButton(TextView btn, String text) {
        btn.setText(text);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Every button gets the same fixed size, dpToPx(120) wide by padding tall.
        btn.setLayoutParams(new SizeLayoutParams(dpToPx(120), padding));
        btn.setGravity(Gravity.CENTER);
        addView(btn);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);

        layoutChild(scrollView,
                (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2,
                titleView.getBottom());


        // The refuse button sits margin from the left edge and 10dp above the bottom, and
        // agreeButton takes the same top so the two share a row.
        layoutChild(refuseButton, margin,
                getMeasuredHeight() - refuseButton.getMeasuredHeight() - dpToPx(10));
        layoutChildAligned(agreeButton, margin, refuseButton.getTop(), true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(refuseButton);
        measureChild(scrollView);
        measureChild(contentText);

        // The incoming measure specs do not affect the final size; the layout always reports its
        // precomputed dialog size.
        setMeasuredDimension(dialogWidth, dialogHeight);
    }
}
