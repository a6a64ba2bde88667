/*
 * Shows the payment panel centered over a full-screen translucent backdrop. The constructor adds
 * the panel at its fixed inner size. onMeasure sizes this view to the inherited screen dimensions
 * and measures the panel, and onLayout then centers the panel from those measured sizes, so
 * measuring must happen before layout.
 */
package com.alrerix.uc.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alrerix.uc.dialog2.BaseView;
import com.alrerix.uc.view.MarginParams;

/**
 * 支付中心载体
 */
public class PayContainer extends BaseView {

    public final PayPanel panel = new PayPanel(getContext());

    public PayContainer(Context context) {
        this(context, null);
    }

    public PayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPanel();
    }

    private void setupPanel() {
        panel.setLayoutParams(new MarginParams(panel.innerWidth, panel.panelHeight));
        addView(panel);
    }

    @Override
    public void initBackground() {
        // An alpha of 0x55 over black dims whatever lies beneath the panel without hiding it.
        setBackgroundColor(Color.parseColor("#55000000"));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(panel,
                (getMeasuredWidth() - panel.getMeasuredWidth()) / 2,
                (getMeasuredHeight() - panel.getMeasuredHeight()) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(panel);
        setMeasuredDimension(screenWidth, screenHeight);
    }
}
