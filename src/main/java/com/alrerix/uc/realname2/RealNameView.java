/*
 * Builds the real-name form: a title and close icon, a notice text, two icon-plus-input rows each
 * followed by a divider, and a confirm button. The children are created as fields and added in
 * buildLayout. onMeasure measures them all and computes contentHeight, and onLayout stacks them
 * top to bottom, placing each from the bottom edge of the one above, so measuring must come before
 * layout. The dialog reads the public inputs and buttons directly.
 */
package com.alrerix.uc.realname2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.uc.dialog2.BaseView;
import com.alrerix.uc.view.MarginParams;

/**
 * 实名认证
 */
public class RealNameView extends BaseView {

    /**
     * Set only in onMeasure, so it reads 0 before the first measure pass.
     */
    public int contentHeight;
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - paddingLarge * 2;
    private final int smallSpacing = dp(20);
    private final int largeSpacing = dp(30);
    /**
     * Input rows and dividers are inset by paddingLarge on both sides of the dialog.
     */
    private final int inputWidth = dialogWidth - paddingLarge * 2;
    private final TextView titleView = new TextView(getContext());
    public final ImageView closeButton = new ImageView(getContext());
    private final TextView descriptionView = new TextView(getContext());
    public final EditText nameInput = new EditText(getContext());
    private final ImageView newAccountIcon = new ImageView(getContext());
    public final EditText idInput = new EditText(getContext());
    private final ImageView newIdIcon = new ImageView(getContext());
    public final Button confirmButton = new Button(getContext());
    public final View divider1 = new View(getContext());
    public final View divider2 = new View(getContext());

    public RealNameView(Context context) {
        this(context, null);
    }

    public RealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    /**
     * The width equals inputWidth, so each divider spans exactly one icon plus its input.
     */
    private void addDivider2(View view) {
        view.setLayoutParams(new MarginParams(dialogWidth - paddingLarge * 2, dp(1)));
        view.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(view);
    }

    private void buildLayout() {
        addTitle(titleView, "实名认证");
        addIcon(closeButton, "sw_png_close_grey");

        descriptionView.setLayoutParams(new MarginParams(dialogWidth - dp(20), ViewGroup.LayoutParams.WRAP_CONTENT));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        descriptionView.setGravity(Gravity.START);
        descriptionView.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，为了您尽快体验游戏，请您尽快完成实名认证。");
        addView(descriptionView);

        // The input width is inputWidth less the icon width smallSpacing, so icon and field
        // together fill inputWidth starting at paddingLarge.
        addEditText(nameInput, inputWidth - smallSpacing, largeSpacing, "输入姓名");
        addEditText(idInput, inputWidth - smallSpacing, largeSpacing, "输入身份证");

        addImage(newAccountIcon, smallSpacing, smallSpacing, "sw_png_new_account");
        addImage(newIdIcon, smallSpacing, smallSpacing, "sw_png_new_id");

        addButton(confirmButton, "认证");

        addDivider2(divider1);
        addDivider2(divider2);
    }

    @Override
    public void initBackground() {
        setBackground(background);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Horizontal centering uses this view's measured width, which onMeasure fixes at
        // dialogWidth.
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutView(closeButton, paddingLarge, (titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2, true);

        layoutAt(descriptionView,
                (getMeasuredWidth() - descriptionView.getMeasuredWidth()) / 2,
                titleView.getBottom() + paddingRegular);

        layoutAt(newAccountIcon, paddingLarge, descriptionView.getBottom() + paddingRegular);
        // Centers the field vertically on its icon: with an icon 60 high and a field 90 high, the
        // field starts 15 above the icon's top.
        layoutAt(nameInput, newAccountIcon.getRight(), newAccountIcon.getTop() - (nameInput.getMeasuredHeight() - newAccountIcon.getMeasuredHeight()) / 2);

        // Each divider sits directly on the input's bottom edge with no gap, and the next row
        // starts paddingRegular below it.
        layoutAt(divider1, paddingLarge, nameInput.getBottom());
        layoutAt(newIdIcon, paddingLarge, divider1.getBottom() + paddingRegular);
        layoutAt(idInput, newIdIcon.getRight(), newIdIcon.getTop() - (idInput.getMeasuredHeight() - newIdIcon.getMeasuredHeight()) / 2);

        layoutAt(divider2, paddingLarge, idInput.getBottom());
        layoutAt(confirmButton, (getMeasuredWidth() - confirmButton.getMeasuredWidth()) / 2, divider2.getBottom() + paddingRegular);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(descriptionView);
        measureChild(nameInput);
        measureChild(newAccountIcon);
        measureChild(idInput);
        measureChild(newIdIcon);
        measureChild(confirmButton);
        measureChild(divider1);
        measureChild(divider2);
        // Adds the title, the notice, nameInput's measured height twice, the button and five
        // paddingRegular gaps. For example, with title 100, notice 80, input 90, button 120 and
        // padding 20, the total is 100+80+100+90+90+120 = 580.
        contentHeight = titleView.getMeasuredHeight() +
                descriptionView.getMeasuredHeight() +
                paddingRegular * 5 + nameInput.getMeasuredHeight() +
                nameInput.getMeasuredHeight() +
                confirmButton.getMeasuredHeight();
        // The width is fixed at dialogWidth and the height at contentHeight, ignoring the parent's
        // measure specs.
        setMeasuredDimension(dialogWidth, contentHeight);
    }
}
