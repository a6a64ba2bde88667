/*
 * Abstract ViewGroup base that supplies theme colors, dp-based sizes and helpers for measuring,
 * placing and adding children. Both constructors resolve colors from named resources and compute
 * pixel sizes, then call onInit and initChildren, so those hooks run inside the superclass
 * constructor, before any subclass field is assigned. The measure helpers turn each child's layout
 * params into specs relative to this group's measured size, and the layout helpers place a child
 * at its measured size. The add and get helpers configure or create views, attach SizeLayoutParams
 * and add them to this group.
 */
package com.alrerix.package_.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWAppDelegate;
import com.alrerix.package_.util.ResourceUtil;

public abstract class BaseLayout extends ViewGroup {
    public final int baseColor;
    public final int darkGreyColor;
    public final int buttonHeight;
    public final int padding;
    public final int imageSize;
    public final int textHeight;
    public final int textPadding;

    /**
     * A field initializer, so it runs before the constructor body; dpToPx reads system metrics,
     * not the context, so it is ready here.
     */
    public final int elevation = dpToPx(2);

    public BaseLayout(Context context) {
        // A null context falls back to SWAppDelegate.context.
        super(context == null ? SWAppDelegate.context : context);
        Color.parseColor(ResourceUtil.getColorText(getContext(), "sw_color_grey"));
        darkGreyColor = Color.parseColor(ResourceUtil.getColorText(getContext(), "sw_color_dark_grey"));
        baseColor = Color.parseColor(ResourceUtil.getColorText(getContext(), "sw_color_base"));

        dpToPx(35);
        buttonHeight = dpToPx(30);
        dpToPx(25);
        padding = dpToPx(3);
        imageSize = dpToPx(30);
        textHeight = dpToPx(45);
        textPadding = dpToPx(2);
        // Called from the constructor, so in a subclass both hooks see that subclass's own fields
        // still unassigned, including final ones.
        onInit();
        initChildren();
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context == null ? SWAppDelegate.context : context, attrs);
        Color.parseColor(ResourceUtil.getColorText(getContext(), "sw_color_grey"));
        darkGreyColor = Color.parseColor(ResourceUtil.getColorText(getContext(), "sw_color_dark_grey"));
        baseColor = Color.parseColor(ResourceUtil.getColorText(getContext(), "sw_color_base"));

        dpToPx(35);
        buttonHeight = dpToPx(30);
        dpToPx(25);
        padding = dpToPx(3);
        imageSize = dpToPx(30);
        textHeight = dpToPx(45);
        textPadding = dpToPx(2);
        onInit();
        initChildren();
    }

    public void onInit() {

    }

    public abstract void initChildren();

    /**
     * dp to px
     *
     * @param dp 原始数值
     * @return 转换后数值
     */
    public final int dpToPx(int dp) {
        // Converts with system display metrics and rounds to nearest by adding 0.5 before
        // truncating: at density 2.75, 3 dp is 8.25 px, giving 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public final int exactSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    public final int atMostSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    /**
     * WRAP_CONTENT becomes AT_MOST the group's measured width, zero throws, and any other value is
     * used as an exact size; the group must already have a measured size for the wrap case.
     */
    public final int widthSpec(View view, ViewGroup group) {
        int spec;
        int width = view.getLayoutParams().width;
        if (width == LayoutParams.WRAP_CONTENT) {
            spec = atMostSpec(group.getMeasuredWidth());
        } else if (width == 0) {
            throw new IllegalArgumentException("width must be not zero");
        } else {
            spec = exactSpec(width);
        }
        return spec;
    }

    public final int heightSpec(View view, ViewGroup group) {
        int spec;
        int height = view.getLayoutParams().height;
        if (height == LayoutParams.WRAP_CONTENT) {
            spec = atMostSpec(group.getMeasuredHeight());
        } else if (height == 0) {
            throw new IllegalArgumentException("height must be not zero");
        } else {
            spec = exactSpec(height);
        }
        return spec;

    }

    /**
     * Needs the child's layout params set and, for wrapped sizes, this group's measured size
     * already recorded, as after super.onMeasure.
     */
    public final void measureChild(View view) {
        int width = widthSpec(view, this);
        int height = heightSpec(view, this);
        view.measure(width, height);
    }

    public void layoutChild(View view, int l, int t) {
        view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
    }

    /**
     * With isRight the child's right edge sits padding from this group's right edge: for width
     * 1080, child 200, padding 9, left is 871; otherwise left equals padding.
     */
    public void layoutChildAligned(View view, int padding, int t, boolean isRight) {
        if (isRight) {
            layoutChild(view, getMeasuredWidth() - view.getMeasuredWidth() - padding, t);
        } else {
            int l = padding;
            view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setElevation(View view) {
        view.setElevation(elevation);
    }

    public void addImage(ImageView view, String key) {
        view.setLayoutParams(new SizeLayoutParams(imageSize, imageSize));
        view.setImageDrawable(loadDrawable(key));
        addView(view);
    }

    public void addTitle(TextView textView, String title) {
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(baseColor);
        textView.setLayoutParams(new SizeLayoutParams(LayoutParams.WRAP_CONTENT, textHeight));
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public final Drawable loadDrawable(String key) {
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), key));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Each call creates and adds a new CheckBox, so repeated calls add repeated views.
     */
    public final CheckBox getCheckbox() {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(new SizeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(checkBox);
        return checkBox;
    }

    public final TextView getProtocolTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new SizeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil.getStringValue(getContext(), "bok_string_user_register_protocol_text"));
        textView.setPadding(0, textPadding, 0, textPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(baseColor);
        addView(textView);

        return textView;
    }

    public final TextView getReadAndAgreeTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new SizeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil.getStringValue(getContext(), "bok_string_protocol_agree_text"));
        textView.setPadding(0, textPadding, 0, textPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(darkGreyColor);
        addView(textView);

        return textView;
    }
}
