/*
 * Base for view groups that build and place their children in code. The constructor resolves the
 * base colour, fills the background drawable and then calls the subclass's initContent, which uses
 * the setup helpers to style each child and add it here. A subclass measures each child with
 * measureChild, which turns the child's layout size into specs bounded by this group's measured
 * size, and places it at pixel offsets with layoutChild or layoutChildAligned.
 */
package com.alrerix.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWAppDelegate;
import com.alrerix.package_.view.SizeLayoutParams;
import com.alrerix.package_.util.ResourceUtil;

/**
 * 所有自定义ViewGroup的基类，指定一些统一的设置
 */
public abstract class BaseViewGroup extends ViewGroup {

    /**
     * 整个布局通用的样式
     */
    public final int mainColor;

    //定义一些统一的距离,布局本身的padding、每个子控件之间的spacing
    public final int padding = dpToPx(20);
    public final int spacing = dpToPx(20);

    //定义一些统一的高度
    public final int inputHeight = dpToPx(35);//输入框的高度
    public final int rowHeight = dpToPx(35);//每一行的高度或者内容的高度
    public final int hintColor = Color.parseColor("#5A5A5A");

    /**
     * 定义通用的宽和高
     */
    public final int iconSize = dpToPx(35);//Icon的通用宽


    /**
     * Uses the system display metrics, not this view's, and adds 0.5 before truncating so the
     * result is rounded. At density 2.75, 35 dp is 96.25; adding 0.5 gives 96.75, which truncates
     * to 96 px.
     */
    public final int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 返回最大宽度的测量值
     */
    public final int makeAtMostSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    /**
     * Read after the superclass constructor has returned, so these hold the screen size at
     * creation and are not updated on rotation.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public GradientDrawable background;

    public BaseViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        // A null context is swapped for the application context from SWAppDelegate before the
        // superclass receives it.
        super(context == null ? SWAppDelegate.context : context, attrs, defStyleAttr);
        // The colour is looked up by name as a string and then parsed, so a value parseColor
        // cannot read throws here and the view is never created.
        mainColor = Color.parseColor(ResourceUtil.getColorText(getContext(), "sw_color_base"));
        //计算结果未被使用的尺寸
        dpToPx(10);
        dpToPx(10);
        dpToPx(35);
        initBackground();
        // initContent runs inside this constructor, before any subclass field initialisers, so
        // anything it relies on must be set within it rather than in subclass field declarations.
        initContent();
    }

    /**
     * 初始化子控件
     */
    public abstract void initContent();


    /**
     * 获取当前控件的高度的测量值
     */
    public final int getHeightSpec(View child, ViewGroup parent) {
        int h = child.getLayoutParams().height;
        int heightSpec = 0;
        // Wrap content is capped by this group's measured height, so setMeasuredDimension must run
        // before children are measured; for example, a 400 px group gives AT_MOST 400.
        if (h == ViewGroup.LayoutParams.WRAP_CONTENT) {//wrap content
            heightSpec = makeAtMostSpec(parent.getMeasuredHeight());
        } else if (h == 0) {
            throw new IllegalArgumentException("height must be not zero");
        } else {//指定固定的高度，这里没有使用MATCH_PARENT
            heightSpec = makeExactlySpec(h);
        }

        return heightSpec;
    }

    /**
     * 获取当前控件的宽度的测量值
     */
    public final int getWidthSpec(View child, ViewGroup parent) {
        int w = child.getLayoutParams().width;
        int widthSpec = 0;
        // The same rules as the height apply, using the measured width.
        if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {//wrap content
            widthSpec = makeAtMostSpec(parent.getMeasuredWidth());
        } else if (w == 0) {
            throw new IllegalArgumentException("width must be not zero");
        } else {//指定固定的宽度，这里没有使用MATCH_PARENT
            widthSpec = makeExactlySpec(w);
        }

        return widthSpec;
    }

    /**
     * 获取资源文件中图片的Drawable对象
     *
     * @param name 图片的名字
     * @return 图片的对象
     */
    public final Drawable getDrawableByName(String name) {
        Resources resources = getResources();
        return resources.getDrawable(ResourceUtil.getDrawableId(getContext(), name));
    }

    /**
     * 统一设置文本的样式
     *
     * @param textView 被设置的TextView
     * @param text     TextView的内容
     */
    public void setupTextView(TextView textView, String text) {
        // Each setup helper adds the view to this group, so passing a view that already has a
        // parent makes addView throw.
        textView.setLayoutParams(new SizeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
        textView.setText(text);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(hintColor);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }


    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false marks this group as non-scrolling, so children show their pressed state
        // at once.
        return false;
    }

    /**
     * 初始化整个布局的背景样式。圆角同时加白色的背景
     */
    public final void initBackground() {
        // Only fills the background field, with a white shape and 20 px corners; nothing here sets
        // it on the view.
        background = new GradientDrawable();
        //设置颜色
        background.setColor(Color.WHITE);

        //设置圆角
        background.setCornerRadius(20);

        int minSize = Math.min(screenWidth, screenHeight);

        dpToPx(20);
    }

    public final int makeExactlySpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * 测量单个子控件
     */
    public final void measureChild(View child) {
        // A one-argument overload of ViewGroup's measureChild that ignores the incoming specs and
        // padding and relies only on the child's layout params and this group's measured size.
        int widthSpec = getWidthSpec(child, BaseViewGroup.this);
        int heightSpec = getHeightSpec(child, BaseViewGroup.this);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * 普通的布局，只需要移动即可
     */
    public void layoutChild(View child, int offsetX, int offsetY) {
        child.layout(offsetX, offsetY,
                child.getMeasuredWidth() + offsetX, child.getMeasuredHeight() + offsetY);
    }

    /**
     * 布局子控件，right为true时偏移量从右边缘算起
     */
    public void layoutChildAligned(View child, int offsetX, int offsetY, boolean right) {
        if (right) {
            int measuredWidth = child.getMeasuredWidth();
            // With right true the offset counts from the right edge: a 600 px group, a 100 px
            // child and a 20 px offset put the child's left edge at 480.
            measuredWidth = getMeasuredWidth() - measuredWidth - offsetX;
            layoutChild(child, measuredWidth, offsetY);
        } else {
            child.layout(offsetX, offsetY,
                    child.getMeasuredWidth() + offsetX, child.getMeasuredHeight() + offsetY);
        }
    }

    /**
     * 初始化输入框
     */
    public void setupEditText(EditText editText, int width, int height, String hint) {
        // Width and height are pixel layout sizes used as passed, so callers convert them with
        // dpToPx or pass WRAP_CONTENT; a zero size makes measureChild throw.
        editText.setLayoutParams(new SizeLayoutParams(width, height));
        editText.setBackground(null);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        editText.setPadding(dpToPx(5), dpToPx(2), dpToPx(5), dpToPx(2));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        addView(editText);
    }

    /**
     * 设置图片的ImageView
     */
    public void setupImage(ImageView icon, int width, int height, String imgName) {
        icon.setLayoutParams(new SizeLayoutParams(width, height));
        icon.setImageDrawable(getDrawableByName(imgName));
        addView(icon);
    }

    /**
     * 设置图片按钮的ImageView
     */
    public void setupIconButton(ImageView tips, String oklogo) {
        SizeLayoutParams layoutParams = new SizeLayoutParams(iconSize, iconSize);
        tips.setLayoutParams(layoutParams);
        tips.setImageDrawable(getDrawableByName(oklogo));
        addView(tips);
    }

    /**
     * 设置按钮的TextView
     */
    public void setupButton(TextView popup, String confirm) {
        //按钮的背景
        GradientDrawable verifyBackground = new GradientDrawable();
        verifyBackground.setColor(mainColor);
        verifyBackground.setCornerRadius(10);
        popup.setLayoutParams(new SizeLayoutParams(dpToPx(100), inputHeight));
        popup.setText(confirm);
        popup.setPadding(0, dpToPx(2), 0, dpToPx(2));
        popup.setTextColor(Color.WHITE);
        popup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        popup.setGravity(Gravity.CENTER);
        popup.setBackground(verifyBackground);
        addView(popup);
    }
}
