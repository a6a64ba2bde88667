/*
 * A fixed-size payment card with a centered title, a close icon and a WebView that fills the rest.
 * Its sizes are computed once at construction from the inherited screen and spacing values.
 * onMeasure reports innerWidth by panelHeight whatever the parent's specs are. onLayout then
 * places the children from their measured sizes and stacks the WebView under the title.
 */
package com.alrerix.uc.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.uc.dialog2.BaseView;
import com.alrerix.uc.view.MarginParams;

/**
 * 支付中心
 */
public class PayPanel extends BaseView {

    public final int innerWidth = Math.min(screenWidth, screenHeight) - paddingLarge * 2;
    private final int maxWidth = dp(320);
    /**
     * The height is capped both by dp(320) and by the smaller screen side less dp(20), so the card
     * fits in landscape too; it does not depend on innerWidth.
     */
    public final int panelHeight = Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dp(20));
    public final TextView titleView = new TextView(getContext());
    public final ImageView closeButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());

    public PayPanel(Context context) {
        this(context, null);
    }

    public PayPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        addTitle(titleView, "支付中心");
        addIcon(closeButton, "sw_png_close_grey");
        layoutWebView();
    }

    private void layoutWebView() {
        // The width leaves dp(15) on each side once the view is centered. The height subtracts a
        // title row of lineHeight plus the marginTiny gap used in onLayout and a further dp(5).
        webView.setLayoutParams(
                new MarginParams(innerWidth - dp(30),
                        panelHeight - lineHeight - marginTiny - dp(5)));
        addView(webView);
    }

    @Override
    public void initBackground() {
        setBackground(background);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, innerWidth / 2 - titleView.getMeasuredWidth() / 2, 0);
        layoutView(closeButton, dp(15), titleView.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2, true);
        layoutAt(webView, innerWidth / 2 - webView.getMeasuredWidth() / 2, titleView.getBottom() + marginTiny);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(webView);
        setMeasuredDimension(innerWidth, panelHeight);
    }
}
