/*
 * Builds the fixed-size white card for the permission notice: a title, a scrollable body and a
 * confirm button centered at the bottom. Sizes come from the shorter screen side at construction,
 * and onMeasure forces the card to dialogWidth by dialogHeight. onLayout stacks the title and the
 * scroll area from the top and pins the confirm button to the bottom edge. ConsentDialog fills the
 * public text fields and attaches handlers to the buttons.
 */
package com.alrerix.uc.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.view.BaseLayout;
import com.alrerix.uc.view.MarginParams;

public class PermissionView extends BaseLayout {
    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    private final int margin3 = dpToPx(20);
    private final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    private final int dialogMaxHeight = dpToPx(220);
    /**
     * The height is capped at dpToPx(220) and at the shorter side minus dpToPx(20); on a shorter
     * side of dpToPx(360), the cap of dpToPx(220) applies.
     */
    private final int dialogHeight = Math.min(dialogMaxHeight, Math.min(screenWidth, screenHeight) - dpToPx(20));
    private final int buttonHeight = dpToPx(30);
    /**
     * With dialogHeight at dpToPx(220), the scroll area is about 220 - 60 - 40 = dpToPx(120) tall,
     * which leaves room for the title and the bottom button.
     */
    private final int scrollHeight = dialogHeight - buttonHeight * 2 - dpToPx(40);
    /**
     * innerWidth leaves margin3 on each side of the body.
     */
    private final int innerWidth = dialogWidth - margin3 * 2;

    public final TextView titleView = new TextView(getContext()); //标题
    public final TextView confirmButton = new TextView(getContext()); //确定
    public final TextView secondaryButton = new TextView(getContext()); //取消

    private final ScrollView scrollView = new ScrollView(getContext()); //滚动视图
    public final TextView contentView = new TextView(getContext()); //内容


    //构造器
    public PermissionView(Context context) {
        super(context);
        initViews();
    }

    public PermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    //设置按钮样式
    private void styleButton(TextView button,String btnText) {
        button.setText(btnText);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Each button is just under half the card width; with dialogWidth at dpToPx(300), it is
        // about dpToPx(140).
        button.setLayoutParams(new MarginParams(dialogWidth / 2 - dpToPx(10), buttonHeight));
        button.setGravity(Gravity.CENTER);
        button.setPadding(dpToPx(5), 0, dpToPx(5), 0);
        addView(button);
    }

    //初始化视图
    private void initViews() {

        setupTitle(titleView,"提 示");
        titleView.setTextColor(Color.parseColor("#393C44"));

        styleButton(confirmButton,"确定");
        GradientDrawable confirmStyle = new GradientDrawable();
        confirmStyle.setColor(baseColor);
        confirmStyle.setCornerRadius(10);
        // The text color is read as a string from a resource named sw_color_base; Color.parseColor
        // throws IllegalArgumentException if that string is not a valid color.
        confirmButton.setTextColor(Color.parseColor(ResourceUtil.getColorString(getContext(), "sw_color_base")));
        confirmButton.setTypeface(Typeface.DEFAULT_BOLD);

        scrollView.setLayoutParams(new MarginParams(innerWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // The text view gets at least the full scroll height and centers vertically, so short text
        // sits in the middle of the area.
        contentView.setLayoutParams(new MarginParams(innerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setMinHeight(scrollHeight);
        // ConsentDialog replaces this text in onCreate.
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scrollView.addView(contentView);
    }


    //设置背景样式
    @Override
    public void applyStyle() {
        GradientDrawable style = new GradientDrawable();
        style.setColor(Color.WHITE);
        style.setCornerRadius(10);
        setBackground(style);
    }


    //确定各控件的位置
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);

        // Placed directly under the title, using titleView.getBottom() from the line above, so the
        // title must be laid out first.
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());

        // confirmButton is centered horizontally and placed dpToPx(10) above the bottom edge of this view.
        layoutAt(confirmButton, (getMeasuredWidth() - confirmButton.getMeasuredWidth()) / 2, getMeasuredHeight() - confirmButton.getMeasuredHeight() - dpToPx(10));
    }


    //根据需求测量新的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(confirmButton);
        measureChild(scrollView);
        measureChild(contentView);

        // Overrides the parent's measure specs with the fixed card size.
        setMeasuredDimension(dialogWidth, dialogHeight);
    }

}
