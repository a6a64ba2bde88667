/*
 * Draws a fixed-size white card with a bold status title, the login name and a switch button,
 * stacked and centered horizontally. Its size comes from its own fields rather than the parent's
 * specs. onLayout places the three children top to bottom within that size. LoginDialog reads
 * switchButton directly to attach its listener.
 */
package com.alrerix.uc.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrerix.uc.view.MarginParams;

public class LoginView extends BaseView {
    private final int viewHeight = dp(150);
    /**
     * Field initializers run after the BaseView constructor, so screenWidth and screenHeight are
     * already set here; on a 1080 px short side the view is 864 px wide.
     */
    public final int viewWidth = (int) (Math.min(screenWidth, screenHeight) * 0.8);
    private final int itemHeight = dp(45);
    public final TextView titleView;
    public final TextView nameView;
    public final TextView switchButton;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children exist only from here on, so initBackground, which runs during the super
        // call, must not touch them.
        titleView = new TextView(getContext());
        nameView = new TextView(getContext());
        switchButton = new TextView(getContext());
        initViews();
    }

    private void initViews() {
        titleView.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight));
        titleView.setText("自动登录中....");
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#393C44"));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        // The name row takes what remains after 2.2 item heights: at density 3 that is 450 - 297 =
        // 153 px, at the full view width.
        nameView.setLayoutParams(new MarginParams(viewWidth, (int) (viewHeight - itemHeight * 2.2)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameView.setGravity(Gravity.CENTER);
        nameView.setText("用户名1111111");
        nameView.setTextColor(Color.parseColor("#6570E3"));
        addView(nameView);

        switchButton.setText("切换账号");
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchButton.setTextColor(Color.WHITE);
        switchButton.setLayoutParams(new MarginParams((int) (viewWidth * 0.6), (int) (itemHeight * 0.75)));
        switchButton.setGravity(Gravity.CENTER);
        GradientDrawable bd = new GradientDrawable();
        bd.setColor(Color.parseColor("#6570E3"));
        bd.setCornerRadius(dp(8));
        switchButton.setBackground(bd);
        addView(switchButton);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is centered horizontally; the title starts at the top and the name sits
        // directly under it.
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutAt(nameView, (getMeasuredWidth() - nameView.getMeasuredWidth()) / 2, titleView.getBottom());
        // The button sits below the name, separated by half of viewHeight minus 3.2 item heights:
        // (450 - 432) / 2 = 9 px at density 3, which puts it at 297 px.
        layoutAt(switchButton, (getMeasuredWidth() - switchButton.getMeasuredWidth()) / 2,
                (int) (nameView.getBottom() + (viewHeight - itemHeight * 3.2) / 2f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored: children are measured from their own params and this
        // view always reports viewWidth by viewHeight.
        measureChild(titleView);
        measureChild(nameView);
        measureChild(switchButton);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void initBackground() {
        // Replaces the BaseView default with a white background rounded by dp(10); it uses only dp
        // and locals because it runs before this class's fields are set.
        int radius = dp(10);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius);
        setBackground(background);
    }

    public void setLoginName(String name) {
        // A null or empty name keeps the placeholder text set in initViews.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        nameView.setText(name);
    }
}
