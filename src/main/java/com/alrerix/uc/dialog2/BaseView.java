/*
 * Provides the shared base for hand-built dialog views. The constructor derives pixel sizes,
 * colors and a default rounded background once. Helpers then configure a child with MarginParams
 * and add it, measure a child from its layout params, and place it at pixel coordinates.
 * Subclasses add children, measure them through measureChild in onMeasure and position them with
 * layoutAt or layoutView in onLayout, because the onLayout here places nothing. limitInput
 * attaches a watcher that keeps an EditText to at most 20 ASCII letters and digits.
 */
package com.alrerix.uc.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.view.MarginParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseView extends ViewGroup {

    public final int themeColor;
    protected final int paddingLarge, paddingRegular, marginSmall, marginTiny, fieldHeight, rowHeight;
    protected GradientDrawable background;
    protected final int textColor;
    protected final int textSize;
    protected final int iconSize;
    public int screenWidth, screenHeight;
    protected int contentWidth;
    protected final int lineHeight;

    public BaseView(Context context) {
        // A null context is replaced by the application context held in SWApplication, and each
        // constructor repeats the check so the super call never receives null.
        this(context == null ? SWApplication.context : context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context == null ? SWApplication.context : context, attrs, -1);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context == null ? SWApplication.context : context, attrs, defStyleAttr);
        // Screen sizes are read before anything else because initDefaults computes contentWidth
        // from them.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The base color comes from a named color resource string; Color.parseColor throws
        // IllegalArgumentException if that string is not a recognised color format.
        themeColor = Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_base"));
        // Every dp-based size uses the system display metrics through dp, so at density 3 dp(20)
        // gives 60 px and dp(35) gives 105 px.
        paddingLarge = dp(20);
        paddingRegular = dp(20);
        marginSmall = dp(10);
        marginTiny = dp(10);
        fieldHeight = dp(35);
        rowHeight = dp(35);
        textSize = 18;
        textColor = Color.parseColor("#5A5A5A");
        iconSize = dp(35);
        lineHeight = dp(35);
        // initBackground is abstract and runs inside this constructor, before any subclass field
        // initializer or constructor body, so implementations may use only what this class has
        // already set.
        initDefaults();
        initBackground();
    }

    protected abstract void initBackground();

    private void initDefaults() {
        background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(20);
        // contentWidth takes the shorter screen side so it holds in either orientation; on a
        // 1080x1920 screen at density 3 it is 1080 - 60 = 1020 px.
        contentWidth = Math.min(screenWidth, screenHeight) - dp(20);
    }

    /**
     * Both specs are built from the child's own layout params, so setLayoutParams must have been
     * called first, as each add helper here does.
     */
    protected final void measureChild(View childView) {
        childView.measure(measureWidth(childView, this), measureHeight(childView, this));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    private int measureWidth(View child, ViewGroup parent) {
        int width;
        // WRAP_CONTENT becomes AT_MOST this view's current measured width, zero throws, and a
        // positive pixel size becomes an EXACTLY spec.
        switch (child.getLayoutParams().width) {
            case LayoutParams.WRAP_CONTENT:
                width = wrapSpec(parent.getMeasuredWidth());
                break;
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            default:
                width = exactSpec(child.getLayoutParams().width);
                break;
        }
        return width;
    }

    private int wrapSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    private int exactSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Same rule as measureWidth, applied to the child's height and this view's measured height.
     */
    private int measureHeight(View child, ViewGroup parent) {
        int height;
        switch (child.getLayoutParams().height) {
            case LayoutParams.WRAP_CONTENT:
                height = wrapSpec(parent.getMeasuredHeight());
                break;
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            default:
                height = exactSpec(child.getLayoutParams().height);
                break;
        }
        return height;
    }

    protected final int dp(int origin) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, dp(35) is
        // 52.5 + 0.5 = 53.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, origin, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    protected void addDivider(View divider) {
        divider.setBackgroundColor(Color.parseColor("#FCB5B4B4"));
        // The divider is 4 * paddingLarge narrower than contentWidth, which gives 780 px for a
        // contentWidth of 1020 at density 3. It is about half a dp high: dpToPx(0.5f) at density 3
        // is 1.5 + 0.5, cast to 2 px.
        divider.setLayoutParams(new MarginParams(contentWidth - 4 * paddingLarge, (int) dpToPx(0.5f)));
        addView(divider);
    }

    /**
     * Unlike dp, this keeps the float and leaves truncation to the caller's cast, which the added
     * 0.5 turns into rounding to nearest.
     */
    protected final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f;
    }

    protected void addTitle(TextView textView, String text) {
        // The title height is fixed to lineHeight while its width wraps the bold, centered text.
        textView.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight));
        textView.setText(text);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    protected void layoutView(View child, int x, int y, boolean alignRight) {
        // With alignRight, x is the gap between the child's right edge and this view's right edge:
        // width 600, child 200 and x 20 give a left edge of 380.
        if (alignRight) {
            layoutAt(child, getMeasuredWidth() - child.getMeasuredWidth() - x, y);
        } else {
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /**
     * Returns the measured width plus the left and right margins when the params carry margins,
     * otherwise the bare measured width; subclasses can sum these to advance along a row.
     */
    protected final int getHorizontalSpace(View child) {
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        return child.getMeasuredWidth();
    }

    protected void layoutRightAligned(View child, int gravity, int y) {
        // The gravity argument is used as a pixel offset from the right edge, exactly like x in
        // layoutView with alignRight.
        layoutAt(child, getMeasuredWidth() - child.getMeasuredWidth() - gravity, y);
    }

    /**
     * Vertical counterpart of getHorizontalSpace, adding the top and bottom margins.
     */
    protected final int getVerticalSpace(View child) {
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        return child.getMeasuredHeight();
    }

    /**
     * Places the child at its measured size with its top-left corner at (x, y) in this view's
     * coordinates, so the child must already be measured.
     */
    protected void layoutAt(View child, int x, int y) {
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
    }

    protected void addIcon(ImageView iconView, String drawableName) {
        iconView.setLayoutParams(new MarginParams(iconSize, iconSize));
        iconView.setImageDrawable(loadDrawable(drawableName));
        addView(iconView);
    }

    protected final Drawable loadDrawable(String name) {
        // The drawable is looked up by resource name through ResourceUtil, then loaded from this
        // view's resources.
        return getResources().getDrawable(ResourceUtil.getDrawableRes(getContext(), name));
    }

    protected void addImage(ImageView imageView, int width, int height, String drawableName) {
        imageView.setLayoutParams(new MarginParams(width, height));
        imageView.setImageDrawable(loadDrawable(drawableName));
        addView(imageView);
    }

    protected void addEditText(EditText editText, int width, int height, String hint) {
        editText.setLayoutParams(new MarginParams(width, height));
        // A null background removes the default EditText background, so the field shows no frame
        // of its own.
        editText.setBackground(null);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        editText.setPadding(dp(5), dp(2), dp(5), dp(2));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        addView(editText);
    }

    protected void limitInput(final EditText editText) {
        // A null field gets no watcher.
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check reads the field's whole current text, not just the changed range, so
                // typing and pasting are handled the same way.
                String strPassword = editText.getText().toString();

                // Over 20 characters, the text is cut to the first 20 and a toast is shown.
                // setText calls this watcher again, and that second pass runs the filter branch
                // below, so 25 characters containing symbols are first cut and then stripped.
                if (strPassword.length() > 20) {
                    String result = strPassword.substring(0, 20);
                    editText.setText(result);
                    editText.setSelection(editText.getText().length());
                    ToastUtils.showToast(getContext(), "字符个数不能超过20个");
                } else {
                    // Every character that is not an ASCII letter or digit is removed, so ab-c 1
                    // becomes abc1 with the cursor moved to 4. The equals check ends the
                    // recursion: setText re-enters this method, which then finds nothing to remove
                    // and leaves the text alone.
                    String regEx = "[^a-zA-Z0-9]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(strPassword);
                    String str = m.replaceAll("").trim();
                    if (!strPassword.equals(str)) {
                        editText.setText(str);
                        //设置新的光标所在位置
                        editText.setSelection(str.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void addButton(TextView button, String text) {
        // The local background shadows the field of the same name, so each button gets its own
        // drawable filled with themeColor.
        GradientDrawable background = new GradientDrawable();
        background.setColor(themeColor);
        background.setCornerRadius(10);
        // Buttons are dp(100) wide and rowHeight high.
        button.setLayoutParams(new MarginParams(dp(100), rowHeight));
        button.setText(text);
        button.setPadding(0, dp(2), 0, dp(2));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setBackground(background);
        addView(button);
    }

}
