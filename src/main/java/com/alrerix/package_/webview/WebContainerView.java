/*
 * Wraps a single WebView sized to the full display in pixels and places it at the top, centred
 * horizontally. Its scrollbars and overscroll are switched off and its background is transparent.
 */
package com.alrerix.package_.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alrerix.core.widget.BaseViewGroup;
import com.alrerix.package_.view.SizeLayoutParams;

public class WebContainerView extends BaseViewGroup {

    /**
     * The display size is read once, when the view is built. Both the WebView and the container
     * keep that size whatever the parent offers.
     */
    public final int screenWidth2 = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight2 = getResources().getDisplayMetrics().heightPixels;
    public final WebView webView = new WebView(getContext());

    public WebContainerView(Context context) {
        this(context, null);
    }

    public WebContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }


    public final void initWebView() {
        webView.setLayoutParams(new SizeLayoutParams(screenWidth2, screenHeight2));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // A transparent background lets whatever lies behind the container show through until the
        // page draws over it.
        webView.setBackgroundColor(Color.TRANSPARENT);
        addView(webView);
    }

    @Override
    public void initContent() {
    }

    @Override
    public void onLayout(boolean b, int i, int i1, int i2, int i3) {
        layoutChild(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(webView);
        setMeasuredDimension(screenWidth2, screenHeight2);
    }
}
