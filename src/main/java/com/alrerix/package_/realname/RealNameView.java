/*
 * Lays out the identity card by hand: a centred title with a close icon, a notice paragraph, two
 * icon-and-input rows each underlined by a divider, and a centred submit button. The pixel sizes
 * are fixed once, at construction, from inherited screen, padding and dpToPx values. initViews
 * adds the children, onMeasure measures each one and sets the card size, and onLayout places each
 * child from the bottom of the one above it. RealNameDialog reads the inputs and buttons directly
 * through the public fields.
 */
package com.alrerix.package_.realname;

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

import com.alrerix.core.widget.BaseViewGroup;
import com.alrerix.package_.view.SizeLayoutParams;

public class RealNameView extends BaseViewGroup {


    /**
     * Uses the smaller screen side, so the card has the same width in either orientation. For
     * example, a 1080 by 1920 screen with padding 40 gives 1080 - 80 = 1000.
     */
    public final int viewWidth = Math.min(screenWidth, screenHeight) - 2 * padding;
    public final int iconSize2 = dpToPx(20);
    public final int inputHeight2 = dpToPx(30);
    /**
     * Input rows are inset by padding again on each side, so they are narrower than the card by 2 *
     * padding.
     */
    public final int inputWidth = viewWidth - 2 * padding;

    public final TextView titleView = new TextView(getContext());
    public final ImageView closeButton = new ImageView(getContext());
    public final TextView noticeText = new TextView(getContext());

    public final EditText nameInput = new EditText(getContext());
    public final ImageView accountIcon = new ImageView(getContext());
    public final EditText idInput = new EditText(getContext());
    public final ImageView idIcon = new ImageView(getContext());
    public final Button submitButton = new Button(getContext());
    public final View divider1 = new View(getContext());
    public final View divider2 = new View(getContext());

    public int viewHeight;

    public RealNameView(Context context) {
        this(context, null);
    }

    public RealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void initContent() {
        setBackground(background);
    }

    public final void addDivider(View v) {
        // Dividers are inputWidth wide and start at padding, so each line runs from the icon's
        // left edge to the input's right edge (padding + inputWidth).
        v.setLayoutParams(new SizeLayoutParams(viewWidth - 2 * padding, dpToPx(1)));
        v.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(v);
    }

    public final void initViews() {
        setupTextView(titleView, "实名认证");
        setupIconButton(closeButton, "sw_png_close_grey");
        noticeText.setLayoutParams(new SizeLayoutParams(viewWidth - dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT));
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        noticeText.setGravity(Gravity.START);
        noticeText.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，为了您尽快体验游戏，请您尽快完成实名认证。");
        addView(noticeText);

        // The icon width is subtracted because each input sits to the right of its icon. With
        // inputWidth 920 and iconSize2 60 the field is 860 wide.
        setupEditText(nameInput, inputWidth - iconSize2, inputHeight2, "输入姓名");
        setupEditText(idInput, inputWidth - iconSize2, inputHeight2, "输入身份证");

        setupImage(accountIcon, iconSize2, iconSize2, "sw_png_new_account");
        setupImage(idIcon, iconSize2, iconSize2, "sw_png_new_id");

        setupButton(submitButton, "认证");

        addDivider(divider1);
        addDivider(divider2);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChild(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The close icon is centred vertically against the title's measured height.
        layoutChildAligned(closeButton, padding, (titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2, true);
        layoutChild(noticeText, (getMeasuredWidth() - noticeText.getMeasuredWidth()) / 2, titleView.getBottom() + spacing);

        layoutChild(accountIcon, padding, noticeText.getBottom() + spacing);
        // This top offset centres the input on its icon: with an icon 60 high and an input 90
        // high, the input starts 15 px above the icon's top.
        layoutChild(nameInput, accountIcon.getRight(), accountIcon.getTop() - (nameInput.getMeasuredHeight() - accountIcon.getMeasuredHeight()) / 2);
        layoutChild(divider1, padding, nameInput.getBottom());

        layoutChild(idIcon, padding, divider1.getBottom() + spacing);
        layoutChild(idInput, idIcon.getRight(), idIcon.getTop() - (idInput.getMeasuredHeight() - idIcon.getMeasuredHeight()) / 2);
        layoutChild(divider2, padding, idInput.getBottom());

        layoutChild(submitButton, (getMeasuredWidth() - submitButton.getMeasuredWidth()) / 2, divider2.getBottom() + spacing);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(noticeText);
        measureChild(nameInput);
        measureChild(accountIcon);
        measureChild(idInput);
        measureChild(idIcon);
        measureChild(submitButton);
        measureChild(divider1);
        measureChild(divider2);
        // The height adds the title, the notice, two input rows, the button and five spacing gaps,
        // and the dividers and icons add nothing to it. The width ignores the measure specs and is
        // always viewWidth.
        viewHeight = titleView.getMeasuredHeight() + noticeText.getMeasuredHeight() + nameInput.getMeasuredHeight() * 2 + submitButton.getMeasuredHeight() + 5 * spacing;
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
