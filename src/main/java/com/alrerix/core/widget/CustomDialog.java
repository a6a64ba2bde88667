/*
 * Shows a message with a confirm button and an optional cancel button. Each of five constructors
 * stores the texts, listener and flags, then calls setupLayout to choose the normal or big layout.
 * onCreate inflates that layout, finds its views by resource name and applies the stored settings.
 * onClick closes the dialog as configured and forwards the click to the DialogListener, and
 * onStart resizes the window for the big layout only.
 */
package com.alrerix.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.package_.util.ResourceUtil;

/**
 * 装逼神框
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    public boolean alignLeft = false;//内容是否居左对齐

    /**
     * 对话框点击事件的监听器
     */
    public abstract static class DialogListener {
        public abstract void onConfirm(View v);

        /**
         * Empty by default, so a listener overrides it only when cancel needs handling.
         */
        public void onCancel(View v) {
        }
    }

    public final Context context;
    public int layoutId;
    public TextView confirmButton;
    /**
     * Title, message, labels, alignment and hideCancel are applied only in onCreate, which runs
     * once, so later changes do not reach the views.
     */
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public boolean hideCancel;
    public boolean dismissOnConfirm;
    public boolean bigStyle = false;

    /**
     * A confirm-only dialog that stays open after confirm unless the listener dismisses it, and
     * that ignores back presses and outside touches.
     */
    public CustomDialog(Context context, String message, String confirmString, DialogListener listener) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.context = context;
        this.message = message;
        this.listener = listener;
        confirmText = confirmString;
        hideCancel = true;
        dismissOnConfirm = false;
        setupLayout(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final DialogListener listener;

    /**
     * @param context
     * @param message
     * @param listener
     * @param oneButton
     */
    public CustomDialog(Context context, String message, String confirmString, DialogListener listener, boolean[] oneButton) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        // Unlike the first form, this one closes on confirm, left-aligns the message and can pick
        // the big layout through oneButton.
        dismissOnConfirm = true;
        this.context = context;
        this.message = message;
        this.listener = listener;
        confirmText = confirmString;
        hideCancel = true;
        alignLeft = true;
        setupLayout(oneButton);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param context
     * @param message
     * @param confirmString
     * @param hideCancel    是否隐藏取消按钮
     * @param listener
     */
    public CustomDialog(Context context, String message, String confirmString, boolean hideCancel, DialogListener listener, boolean hide) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        dismissOnConfirm = true;
        this.context = context;
        this.message = message;
        this.listener = listener;
        confirmText = confirmString;
        this.hideCancel = hideCancel;
        setupLayout(null);
        // With hide true neither cancel setting is changed, so the dialog keeps Dialog's default
        // cancel behaviour.
        if (!hide) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The only form that sets a title. Empty varargs give the normal layout, and the cancel
     * settings are locked as in the first form.
     */
    public CustomDialog(boolean alignLeft, Context context, String message, String confirmString, String cancelString, String title, DialogListener listener, boolean... oneButton) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        dismissOnConfirm = true;
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.alignLeft = alignLeft;
        confirmText = confirmString;
        cancelText = cancelString;
        this.title = title;
        setupLayout(oneButton);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the cancel button and leaves cancel behaviour at its defaults; dismiss decides whether
     * a confirm click closes the dialog.
     */
    public CustomDialog(Context context, String message, String confirmString, String cancelString, boolean dismiss, DialogListener listener, boolean... oneButton) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.context = context;
        this.message = message;
        this.listener = listener;
        confirmText = confirmString;
        cancelText = cancelString;
        dismissOnConfirm = dismiss;
        setupLayout(oneButton);
    }

    public final void setupLayout(boolean[] oneButton) {
        //判断是否需要设置大布局
        if (oneButton != null && oneButton.length == 1 && oneButton[0]) {
            // For example, new boolean[]{true} picks the big layout, while null, {false} or {true,
            // true} pick the normal one; bigStyle then makes onStart resize the window.
            bigStyle = true;
            layoutId = ResourceUtil.getLayoutId(context, "sw_dialog_custom_big");
        } else {
            layoutId = ResourceUtil.getLayoutId(context, "sw_dialog_custom");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // When enabled, dismissal is requested before the listener runs, so onConfirm is
            // called on a dialog that is already closing.
            if (dismissOnConfirm) {
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm(v);
            }
        } else {
            // Other clicks, which come from the cancel button, always dismiss the dialog before
            // onCancel runs.
            dismiss();
            if (listener != null) {
                listener.onCancel(v);
            }
        }
    }

    @Override
    public void onCreate(Bundle b) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(b);
        setContentView(layoutId);
        // Views are found by resource name, and the confirm, content, cancel and centre ids are
        // used without null checks, so both layouts must contain them.
        confirmButton = (TextView) findViewById(ResourceUtil.getViewId(context, "sw_id_dialog_custom_ensure"));
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        //设置内容
        TextView msg = (TextView) findViewById(ResourceUtil.getViewId(context, "sw_id_dialog_custom_content"));
        if (alignLeft) {
            msg.setGravity(Gravity.START);
        }

        confirmButton.setOnClickListener(this);
        //设置取消按钮上的文字
        TextView cancel = (TextView) findViewById(ResourceUtil.getViewId(context, "sw_id_dialog_custom_cancel"));
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        //设置取消按钮的点击事件
        cancel.setOnClickListener(this);
        //判断是否配置有提示信息
        msg.setText(TextUtils.isEmpty(message) ? "无具体信息提示" : message);
        // Hiding cancel also hides the centre divider and recentres the confirm button by adding
        // CENTER_HORIZONTAL and clearing ALIGN_PARENT_RIGHT, which requires confirm to sit in a
        // RelativeLayout.
        if (hideCancel) {//隐藏取消按钮
            cancel.setVisibility(View.GONE);
            findViewById(ResourceUtil.getViewId(context, "sw_id_dialog_view_center")).setVisibility(View.GONE);//取消竖条
            //更新layoutparams
            RelativeLayout.LayoutParams ensureParams = (RelativeLayout.LayoutParams) this.confirmButton.getLayoutParams();
            //调整位置
            ensureParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            ensureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            confirmButton.setLayoutParams(ensureParams);
        }
        if (!TextUtils.isEmpty(this.title)) {
            int viewId = ResourceUtil.getViewId(context, "sw_id_dialog_custom_title");
            // The title view is optional: a lookup result of -1 skips it, and it is shown only
            // when a non-empty title was given.
            if (viewId != -1) {
                findViewById(viewId).setVisibility(View.VISIBLE);
                ((TextView) findViewById(viewId)).setText(this.title);
            }
        }
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every show. Portrait takes 85% of the short side by 55% of the long side, and
        // landscape 45% of the long side by 85% of the short. A 1080x2340 screen gives 918x1287 in
        // portrait and 1053x918 in landscape.
        if (bigStyle) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int orientation = getContext().getResources().getConfiguration().orientation;

            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int maxLengthScreen = Math.max(height, width);
            int minLengthScreen = Math.min(height, width);


            int viewWidth;
            int viewHeight;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖直方向
                viewWidth = (int) (minLengthScreen * 0.85f);
                viewHeight = (int) (maxLengthScreen * 0.55f);
            } else {
                viewHeight = (int) (minLengthScreen * 0.85f);
                viewWidth = (int) (maxLengthScreen * 0.45f);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = viewWidth;
            params.height = viewHeight;
            getWindow().setAttributes(params);
        }
    }
}
