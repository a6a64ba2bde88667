/*
 * Shows a permission explanation dialog built on PermissionLayout, with a single confirm button.
 * The text is a built-in explanation unless a non-empty message was passed to the second
 * constructor. The dialog cannot be cancelled by the back key or by an outside touch, so the
 * confirm button is the only way to close it. It closes only after a non-null listener's onConfirm
 * has run.
 */
package com.alrerix.package_.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

/**
 * 权限使用说明弹窗（Dialog）
 * 特点：不可取消（无点击外取消、无返回键取消）
 */
public class PermissionDialog extends Dialog {
    /** 弹窗内容布局 */
    public PermissionLayout contentView;
    /** 当前 Activity 上下文 */
    public final Activity activity;
    /** 点击确认后的回调接口 */
    public ConfirmListener listener;
    /**
     * Optional replacement text; null, as the two-argument constructor leaves it, keeps the
     * default.
     */
    public String message;

    /**
     * 弹窗构造方法（默认提示文案）
     * @param owner    当前 Activity
     * @param callback 点击确认后的回调
     */
    public PermissionDialog(Activity owner, ConfirmListener callback) {
        super(owner, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.activity = owner;
        this.listener = callback;
        // 不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    public PermissionDialog(Activity owner,String message, ConfirmListener callback) {
        super(owner, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.activity = owner;
        this.listener = callback;
        this.message = message;
        // 不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 背景透明（显示自定义圆角，不盖默认背景）
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new PermissionLayout(activity.getApplicationContext());
        setContentView(contentView);
        contentView.contentText.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");
        // The default is set first and then overwritten, so a null or empty message still shows
        // the built-in explanation.
        if(!TextUtils.isEmpty(message))
            contentView.contentText.setText(message);
        contentView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击后触发回调钩子
                if (listener != null) {
                    listener.onConfirm(v);
                    // A null listener leaves the dialog open with no way to close it, because
                    // cancelling is disabled.
                    dismiss();
                }
            }
        });
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * 点击确认的回调接口（钩子）
     */
    public static abstract class ConfirmListener {
        /**
         * 点击“我已阅读”按钮时触发（钩子方法）
         * @param v 被点击的按钮视图
         */
        public abstract void onConfirm(View v);
    }
}
