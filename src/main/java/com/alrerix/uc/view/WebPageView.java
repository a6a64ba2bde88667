/*
 * Fixed-size page with a bold title, a close button at the top right, two divider lines and a
 * WebView below them. Its size comes from dimension resources rather than from the parent. Field
 * initializers build the children and initViews adds them. onMeasure measures each child at its
 * fixed params, and onLayout stacks them top to bottom, placing each from the bottom edge of the
 * one laid out before it.
 */
package com.alrerix.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrerix.uc.core.ResourceUtil;

public class WebPageView extends BaseLayout {

    private final int pageWidth = (int) ResourceUtil.getDimension2(getContext(), "sw_dimen_p_center_page_width");
    private final int pageHeight = (int) ResourceUtil.getDimension2(getContext(), "sw_dimen_p_center_page_height");
    /**
     * Width of the bottom divider and of the WebView: the page width less 15dp on each side.
     */
    private final int contentWidth = pageWidth - dpToPx(15 * 2);

    private final TextView titleView = new TextView(getContext());
    public final ImageButton closeButton = new ImageButton(getContext());
    public final WebView webView = new WebView(getContext());

    private final View topDivider = new View(getContext());
    private final View bottomDivider = new View(getContext());



    public WebPageView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void applyStyle() {
        // Uses only the context, because this runs from the base constructor before this class's
        // fields exist.
        setBackgroundResource(ResourceUtil.getDrawableRes(getContext(), "SW_xml_page_bg"));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, pageWidth / 2 - titleView.getMeasuredWidth() / 2, 0);
        // Offscreen mode places the button 15dp in from the right edge, vertically centered on the
        // title row.
        layoutView(closeButton, dpToPx(15), titleView.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2, true);

        // Order matters: each view below reads getBottom() of the view placed just before it, and
        // that value is only current after that view's layout call.
        layoutAt(topDivider,
                pageWidth / 2 - topDivider.getMeasuredWidth() / 2,
                titleView.getBottom());

        layoutAt(bottomDivider,
                pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2,
                topDivider.getBottom());

        layoutAt(webView,
                pageWidth / 2 - webView.getMeasuredWidth() / 2,
                bottomDivider.getBottom() + dpToPx(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);

        measureChild(topDivider);
        measureChild(bottomDivider);

        measureChild(webView);
        // The page takes its size from resources whatever the specs, so the centering in onLayout,
        // which uses pageWidth, matches the measured width.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    private void layoutDividers() {
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(baseColor);
        addView(topDivider);

        bottomDivider.setLayoutParams(new MarginParams(contentWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(baseColor);
        addView(bottomDivider);
    }

    private void layoutWebView() {
        // Leaves 68dp for the rest of the page: the 45dp title row, two 2dp dividers and the 10dp
        // gap take 59dp, leaving about 9dp below the WebView.
        webView.setLayoutParams(new MarginParams(pageWidth - dpToPx(15 * 2), pageHeight - dpToPx(68)));
        webView.setBackgroundResource(ResourceUtil.getDrawableRes(getContext(), "SW_xml_page_bg"));
        addView(webView);
    }

    private void initViews() {
        setupTitle(titleView, ResourceUtil.getString2(getContext(), "bok_string_p_center_text"));
        // setupCloseButton sets the selector drawable as the button's background.
        setupCloseButton(closeButton, "bok_xml_selector_close_base_color");

        layoutDividers();
        layoutWebView();
    }



    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WebPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
