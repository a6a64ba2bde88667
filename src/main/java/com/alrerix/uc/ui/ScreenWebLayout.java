/*
 * Hosts a WebView sized to the display's full pixel dimensions for pages shown over the screen.
 * onMeasure reports the display size and onLayout pins the WebView to the top, centered
 * horizontally. isSameSite is a standalone check that compares two page URLs.
 */
package com.alrerix.uc.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alrerix.uc.dialog2.BaseView;
import com.alrerix.uc.view.MarginParams;

/**
 * 公用载体
 */
public class ScreenWebLayout extends BaseView {

    /**
     * Captured once when the view is constructed and not read again afterwards.
     */
    public final int screenWidth3 = getResources().getDisplayMetrics().widthPixels;  //宽、高用于webview
    private final int screenHeight3 = getResources().getDisplayMetrics().heightPixels;
    public final WebView webView = new WebView(getContext());
    private final float scale = 1.5f;

    public ScreenWebLayout(Context context) {
        this(context, null);
    }

    public ScreenWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    private void setupWebView() {
        webView.setLayoutParams(new MarginParams(screenWidth3, screenHeight3));
        // With no scrollbars, no overscroll effect and a transparent background, the page's own
        // content appears directly over whatever lies beneath.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(OVER_SCROLL_NEVER);
        webView.setBackgroundColor(Color.TRANSPARENT);
        addView(webView);
    }

    @Override
    public void initBackground() {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(webView);
        setMeasuredDimension(screenWidth3, screenHeight3);
    }

    /**
     * Whether the page in front is on the scheme and host of the page that its window opened. Only
     * such a page makes native calls; with either URL missing it makes none.
     */
    public static boolean isSameSite(String pageUrl, String openedUrl) {
        if (pageUrl == null || openedUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri opened = Uri.parse(openedUrl);
        // Scheme and host are compared without regard to case. Port, path and query are ignored,
        // so two pages on the same host but different ports count as the same site.
        return opened.getScheme().equalsIgnoreCase(page.getScheme())
                && opened.getHost().equalsIgnoreCase(page.getHost());
    }
}
