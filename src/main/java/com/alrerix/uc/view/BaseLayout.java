/*
 * Base for views that place their children by hand. It supplies colors, dp-based sizes, factories
 * that style a child and add it in one step, and helpers to measure and place children. Each
 * constructor falls back to SWApplication.context when given null, then runs onInit and
 * applyStyle. A subclass creates and adds its children, calls super.onMeasure before measureChild
 * so WRAP_CONTENT children are bounded by its own size, and positions them in onLayout with
 * layoutAt, layoutView or layoutRightAligned.
 */
package com.alrerix.uc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.ToastUtils;

/**
 * 自定义view的抽象父类，主要进行一些共通功能的封装
 */
public abstract class BaseLayout extends ViewGroup {
    /**
     * Field initializers run after the ViewGroup constructor, so getContext() is already set here,
     * but before onInit and applyStyle in the constructor body.
     */
    private final int elevation = dpToPx(2);

    /**
     * Each color is looked up by resource name and parsed with Color.parseColor, which throws if
     * the string is not a valid color.
     */
    protected final int baseColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_base"));
    protected final int greyColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_grey"));
    protected final int darkGreyColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_dark_grey"));

    /**
     * Rounded pixel sizes, computed once per instance from dp; for example, 30dp at density 2.0
     * gives 60.
     */
    protected final int largeMargin = dpToPx(35);
    protected final int margin = dpToPx(30);
    protected final int smallMargin = dpToPx(25);
    protected final int tinyMargin = dpToPx(3);

    private final int inputHeight = dpToPx(30);
    protected final int rowHeight = dpToPx(45);
    private final int padding = dpToPx(2);

    public BaseLayout(Context context) {
        super((context == null ? SWApplication.context : context));
        // onInit and applyStyle run from this constructor, before any subclass field initializer
        // or constructor body. Overrides therefore see subclass fields still at their defaults
        // (null, 0, false).
        onInit();
        applyStyle();
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context == null ? SWApplication.context : context, attrs);
        onInit();
        applyStyle();
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super((context == null ? SWApplication.context : context), attrs, defStyleAttr);
        onInit();
        applyStyle();
    }

    protected void onInit() {
    }


    /**
     * Always 0 in this class.
     */
    public int getStatusBarHeight() {
        return 0;
    }

    /**
     * Returning false tells the framework this container does not scroll, so a child's pressed
     * state shows at once instead of after a tap delay.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Empty here; each subclass places its own children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * With offscreen true, x is measured from the right edge: in a 600px-wide parent, a 40px child
     * with x 15 lands at left 545. Otherwise x is the left edge. Both cases use measured sizes, so
     * the child must be measured first.
     */
    protected void layoutView(View view, int x, int y, boolean offscreen) {
        if (offscreen) {
            layoutAt(view, getMeasuredWidth() - view.getMeasuredWidth() - x, y);
        } else {
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }

    protected void layoutAt(View view, int x, int y) {
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    /**
     * Same placement as layoutView with offscreen true.
     */
    protected void layoutRightAligned(View view, int margin, int y) {
        layoutAt(view, getMeasuredWidth() - view.getMeasuredWidth() - margin, y);
    }


    /*
     *@Description: 设置图片资源
     *@Params:
        view - 所要设置的imageview
        size - image的尺寸
        resource - 图片的名称
     */
    protected void setupImage(ImageView view, int size, String resource) {
        // Square layout params of size pixels; a size of 0 makes measureChild throw.
        view.setLayoutParams(new MarginParams(size, size));
        view.setImageDrawable(getDrawableByName(resource));
        addView(view);
    }

    /**
     * Uses the fixed 30dp input height for both sides.
     */
    protected void setupImageView(ImageView view, String resource) {
        view.setLayoutParams(new MarginParams(inputHeight, inputHeight));
        view.setImageDrawable(getDrawableByName(resource));
        addView(view);
    }

    /*
    *@Description: 设置标题
    *@Params:
        title - 所要设置的标题的textview
        content - 标题的内容
     */
    protected void setupTitle(TextView title, String content) {
        title.setText(content);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(baseColor);
        // Wrapped width and a fixed 45dp row height, so the gravity centers the text vertically
        // within that row.
        title.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
        title.setGravity(Gravity.CENTER);
        addView(title);
    }


    /*
*@Description: 设置关闭按钮
*@Params:
    imageButton - 所要设置的关闭按钮的BUTTON view
    resource - 按钮的名称
 */
    protected void setupCloseButton(ImageButton imageButton, String resource) {
        imageButton.setLayoutParams(new MarginParams(inputHeight, inputHeight));
        // The drawable is set as the background rather than as the image, so it is stretched to
        // the 30dp square.
        imageButton.setBackground(getDrawableByName(resource));
        addView(imageButton);
    }


    /*
    *@Description: 设置内容文本
    *@Params:
        bodyText - 所要设置的内容textview
        content - 文本的内容
     */

    protected void setupBodyText(TextView bodyText, String content) {
        bodyText.setText(content);
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bodyText.setTextColor(darkGreyColor);
        bodyText.setPadding(padding, padding, padding, padding);
        bodyText.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyText.setGravity(Gravity.CENTER);
        addView(bodyText);
    }


    protected void setElevation(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(elevation);
        }
    }


    /**
     * Resolves the drawable id by name through ResourceUtil and loads it with
     * Resources.getDrawable(int), which applies no theme.
     */
    public final Drawable getDrawableByName(String name) {
        return getResources().getDrawable(ResourceUtil.getDrawableRes(getContext(), name));
    }


    /**
     * Called once from every constructor, before subclass fields are initialized.
     */
    public abstract void applyStyle();

    /*
      辅助函数，通过像素来得到一个相应的viewSpec
     */
    private int exactSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /*
      辅助函数，通过像素来得到一个相应的viewSpec
     */
    private int atMostSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }


    /*
           拿到child的宽
   */
    protected final int widthWithMargins(View child) {
        // Margins are added only when the params carry them, as MarginParams does. They stay 0
        // unless set, so by default this equals the measured width.
        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) (child.getLayoutParams());
            return child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        }

        return child.getMeasuredWidth();
    }

    /*
        拿到child的高
     */
    protected final int heightWithMargins(View child) {
        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) (child.getLayoutParams());
            return child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }

        return child.getMeasuredHeight();
    }


    /**
     * Builds the height spec from the child's layout params. WRAP_CONTENT becomes AT_MOST the
     * parent's current measured height, 0 throws, and a fixed pixel size becomes EXACTLY that
     * size.
     */
    private int measureHeight(View child, ViewGroup parent) {
        int desiredHeight = child.getLayoutParams().height;

        // The parent must already have a measured height here, which is why subclasses call
        // super.onMeasure before measureChild. Otherwise the bound is whatever an earlier pass
        // left, 0 on the first one.
        if (desiredHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return atMostSpec(parent.getMeasuredHeight());
        }

        if (desiredHeight == 0) {
            throw new IllegalArgumentException("height must be not zero");
        }

        return exactSpec(desiredHeight);
    }


    /**
     * Width counterpart of measureHeight, with the same cases.
     */
    private int measureWidth(View child, ViewGroup parent) {
        int desiredWidth = child.getLayoutParams().width;
        if (desiredWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return atMostSpec(parent.getMeasuredWidth());
        }

        if (desiredWidth == 0) {
            throw new IllegalArgumentException("width must be not zero");
        }

        return exactSpec(desiredWidth);
    }


    /**
     * Measures against this view's own measured size and ignores the specs passed to onMeasure.
     */
    protected final void measureChild(View child) {
        child.measure(measureWidth(child, this), measureHeight(child, this));
    }

    /*
      dp转换为像素
     */
    protected final int dpToPx(int dp) {
        return (int) (dpToPxFloat(dp));
    }

    /**
     * The 0.5 is added so that the int cast in dpToPx rounds to nearest: 25dp at density 1.5 is
     * 37.5, plus 0.5 gives 38. Callers of this float form get the added 0.5 as well.
     */
    protected final float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics()) + 0.5f;
    }



    /**
     * 获取勾选框
     */
    protected final CheckBox getCheckbox() {
        // Every call creates and adds a new checkbox, so calling it twice adds two children.
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(checkBox);

        return checkBox;
    }



    /**
     * Creates, styles and adds a new 12sp text view holding the protocol text; like getCheckbox,
     * each call adds another child.
     */
    protected final TextView getProtocolTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil.getString2(getContext(), "bok_string_user_register_protocol_text"));
        textView.setPadding(0, padding, 0, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(baseColor);
        addView(textView);
        return textView;
    }

    /**
     * Same as getProtocolTextView, but with the agree text shown in dark grey.
     */
    protected final TextView getReadAndAgreeTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil.getString2(getContext(), "bok_string_protocol_agree_text"));
        textView.setPadding(0, padding, 0, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(darkGreyColor);
        addView(textView);
        return textView;
    }

    /**
     *添加过滤器。只能输入字母或者数字
     */
    protected void addAlphanumericFilter(final EditText editText){

        if(editText == null){
            return;
        }
        // The work is done in onTextChanged. Calling setText inside it fires this watcher again,
        // and that nested call sees text that is already within limits.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                String  input = editText.getText().toString();
                // Over 20 characters, the text is cut to the first 20, the caret moves to the end
                // and a toast is shown. Returning here leaves stripping to the nested call raised
                // by setText, so a 25-character paste with one dash among its first 20 ends up as
                // 19 characters.
                if (input.length()> 20) {
//                    给定字符上限
                    String maxInput = input.substring(0,20);
                    editText.setText(maxInput);
                    editText.setSelection(maxInput.length());
                    ToastUtils.showToast(getContext(), "字符个数不能超过20个");
                    return;
                }

                // Matches every character outside ASCII letters and digits, so spaces, punctuation
                // and non-Latin letters are removed: "ab-c 1" becomes "abc1".
                String regex = "[^a-zA-Z0-9]";

                String   dest = input.replaceAll(regex,"").trim();

                // Rewriting only when something was removed keeps the nested call from setText
                // from looping, since on re-entry input already equals dest.
                if(!input.equals(dest)){
                    editText.setText(dest);
                    editText.setSelection(dest.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
