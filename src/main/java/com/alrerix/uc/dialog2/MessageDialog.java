/*
 * Shows a confirm/cancel message dialog whose layout, views and title are looked up by name
 * through ResourceUtil. Each constructor only stores texts, flags and the listener and then calls
 * initLayout to pick the normal or large layout. The views are bound and configured in onCreate,
 * and onStart resizes the window only when the large layout was picked. A tap on the confirm view
 * goes to listener.onClick, and a tap on the cancel view dismisses the dialog and goes to
 * onCancelClick. Because the fields have no setters, the chosen constructor fixes all behaviour
 * before the dialog is shown.
 */
package com.alrerix.uc.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.uc.core.ResourceUtil;

public class MessageDialog extends Dialog implements View.OnClickListener {

    private String message;
    private final Context context;
    private int layoutId;
    private final ClickListenerAdapter listener;
    /**
     * When true, onCreate aligns the content text to the start edge instead of keeping the
     * layout's gravity.
     */
    private boolean contentLeft = false;
    private String confirmText;
    private String cancelText;

    private String title;
    /**
     * When true, onCreate removes the cancel view and the center view and centers the confirm view
     * horizontally.
     */
    private boolean hideCancel;
    /**
     * Only the confirm tap reads this: when false, the dialog stays open after confirm. Cancel
     * always dismisses.
     */
    private boolean autoDismiss = true;
    /**
     * Set only by initLayout and read in onStart to decide whether the window is resized.
     */
    private boolean bigLayout = false;



    /**
     * Every constructor picks the Material no-action-bar theme on Lollipop and later and the
     * legacy dialog theme before that, and passes the varargs flag to initLayout.
     */
    public MessageDialog(Context context, ClickListenerAdapter listener, boolean... screenLandscape) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context =  context;
        this.listener =  listener;
        initLayout(screenLandscape);
    }

    /**
     * The large layout is used only when exactly one flag is passed and it is true. No flag, null,
     * false, or two flags such as (true, true) all give the normal layout.
     */
    private void initLayout(boolean[] screenLandscape) {
        if (screenLandscape != null && screenLandscape.length == 1 && screenLandscape[0]){
            bigLayout = true;
            layoutId = ResourceUtil.getLayoutRes(context, "sw_dialog_custom_big");
        }else {
            layoutId = ResourceUtil.getLayoutRes(context, "sw_dialog_custom");
        }

    }
    public MessageDialog(Context context, String message, ClickListenerAdapter listener, boolean... screenLandscape){
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        initLayout(screenLandscape);
    }

    public MessageDialog(Context context, String message, String confirmText, String cancelText, String title, ClickListenerAdapter listener, boolean... screenLandscape){
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.title = title;
        initLayout(screenLandscape);
    }

    /**
     * Same as the titled constructor plus start-aligned content, and the dialog can't be closed
     * with back or an outside touch.
     */
    public MessageDialog(boolean isLeft, Context context, String message, String confirmText, String cancelText, String title, ClickListenerAdapter listener, boolean... screenLandscape){
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        contentLeft = isLeft;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.title = title;
        initLayout(screenLandscape);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public MessageDialog(Context context, String message, String confirmText, boolean hideCancel, ClickListenerAdapter listener, boolean... screenLandscape){
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.confirmText = confirmText;
        this.hideCancel = hideCancel;
        initLayout(screenLandscape);
    }
    /**
     * With a plain boolean as the last argument, Java prefers this fixed-arity overload over the
     * varargs one above, so such a call never gets the large layout. When certain is false, back
     * and outside touches can't close the dialog.
     */
    public MessageDialog(Context context, String message, String confirmText, boolean hideCancel, ClickListenerAdapter listener, boolean certain){
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.confirmText = confirmText;
        this.hideCancel = hideCancel;
        initLayout(null);
        if(!certain){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Single-button dialog whose confirm tap does not dismiss and which back or an outside touch
     * can't close, so the caller's onClick must dismiss it.
     */
    public MessageDialog(Context context, String message, String confirmText, ClickListenerAdapter listener){
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.confirmText = confirmText;
        hideCancel = true;
        autoDismiss = false;
        initLayout(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    /**
     * Single-button variant with start-aligned content that back or an outside touch can't close,
     * and that takes an explicit array for the large-layout flag.
     */
    public MessageDialog(Context context, String message, String confirmText,  ClickListenerAdapter listener, boolean[] screenLandscape){
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.confirmText = confirmText;
        hideCancel = true;
        contentLeft = true;

        initLayout(screenLandscape);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public MessageDialog(Context context, String message, String confirmText, boolean hideCancel, String title, ClickListenerAdapter listener, boolean... screenLandscape) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.confirmText = confirmText;
        this.hideCancel = hideCancel;
        this.title = title;
        initLayout(screenLandscape);
    }

    /**
     * Lets the caller keep the dialog open after confirm by passing autoDismiss false.
     */
    public MessageDialog(Context context, String message, String confirmText, String cancelText, boolean autoDismiss, ClickListenerAdapter listener, boolean... screenLandscape) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.autoDismiss = autoDismiss;
        initLayout(screenLandscape);
    }

    /**
     * Assigned in onCreate; onClick tells confirm from cancel by identity against this reference.
     */
    private TextView ensureButton;

    /**
     * For confirm, dismissal (if enabled) happens before the callback, so the listener runs with
     * the dialog already closing. Only the confirm and cancel views register this listener, so the
     * else branch means cancel.
     */
    @Override
    public void onClick(View v) {
        if (v == ensureButton){
            if (autoDismiss) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(v);
            }
        }else {
            dismiss();
            if (listener != null)
                listener.onCancelClick(v);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the theme's window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ensureButton = (TextView) findViewById(ResourceUtil.getIdRes(context, "sw_id_dialog_custom_ensure"));
        // A null or empty confirmText keeps whatever text the layout defines; the same holds for
        // cancelText below.
        if (!TextUtils.isEmpty(confirmText)) {
            ensureButton.setText(confirmText);
        }
        TextView contentTextView = (TextView) findViewById(ResourceUtil.getIdRes(context, "sw_id_dialog_custom_content"));//内容
        if (contentLeft) {
            contentTextView.setGravity(Gravity.START);
        }
        ensureButton.setOnClickListener(this);
        TextView cancelButton = (TextView) findViewById(ResourceUtil.getIdRes(context, "sw_id_dialog_custom_cancel"));
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);
        // A null or empty message is replaced with a fixed placeholder text, so the content area
        // is never blank.
        if (TextUtils.isEmpty(message)) {
            contentTextView.setText("无具体信息提示");
        } else {
            contentTextView.setText(message);
        }
        // Passing 0 to addRule removes the right-parent alignment, which lets the center rule
        // position the lone confirm view.
        if (hideCancel){
            cancelButton.setVisibility(View.GONE);
            View center = findViewById(ResourceUtil.getIdRes(context, "sw_id_dialog_view_center"));
            center.setVisibility(View.GONE);
            RelativeLayout.LayoutParams ensureLayoutParams = (RelativeLayout.LayoutParams) ensureButton.getLayoutParams();
            ensureLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            ensureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            ensureButton.setLayoutParams(ensureLayoutParams);
        }
        if (!TextUtils.isEmpty(title)) {
            int id = ResourceUtil.getIdRes(context, "sw_id_dialog_custom_title");
            // The title view is made visible and filled only when the id lookup does not return
            // -1, so a layout without that id skips the title.
            if (id != -1) {
                TextView titleView = (TextView) findViewById(id);
                ((TextView) findViewById(id)).setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

        }
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sizes from the full system display and the context's orientation. For a 1080x2340
        // screen, portrait gives 918x1287 (0.85 of the short side by 0.55 of the long side), and
        // landscape gives 1053 wide by 918 high (0.45 of the long side by 0.85 of the short side).
        if (bigLayout){
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int orientation = getContext().getResources().getConfiguration().orientation;
            float widthP, heightP;
            int height_large = Resources.getSystem().getDisplayMetrics().heightPixels;
            int width_large = Resources.getSystem().getDisplayMetrics().widthPixels;
            int max = Math.max(height_large, width_large);
            int min = Math.min(height_large, width_large);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                widthP = min * 0.85f;
                heightP = max * 0.55f;
            } else {
                heightP = min * 0.85f;
                widthP = max * 0.45f;
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) widthP;
            params.height = (int) heightP;
            getWindow().setAttributes(params);
        }

    }

    /**
     * Empty defaults let a caller override only the callback it needs.
     */
    public abstract static class ClickListenerAdapter implements ClickListener {


        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCancelClick(View v) {

        }
    }

    private interface ClickListener {
        void onClick(View v);

        void onCancelClick(View v);
    }
}
