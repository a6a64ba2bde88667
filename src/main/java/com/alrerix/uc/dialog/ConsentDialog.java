/*
 * Shows a permission-notice dialog built on PermissionView and reports the user's choice through a
 * ConsentListenerAdapter. The body shows permissionText unless a non-empty customText was passed
 * to the second constructor. The view exists only after onCreate, which runs on the first show().
 * The setters change the live widgets and have no effect if called earlier. Neither the back key
 * nor an outside touch closes the dialog, so it closes through a button handler that finds a
 * non-null listener.
 */
package com.alrerix.uc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 权限告知弹窗
 */
public class ConsentDialog extends Dialog {

    //进入活动
    private final Activity activity;
    //监听点击事件
    private ConsentListenerAdapter listener;
    //权限告知布局
    private PermissionView contentView;
    //文本内容
    private final String permissionText = "设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失";
    //自定义文本内容
    private String customText;


    //构造器
    public ConsentDialog(Activity activity, ConsentListenerAdapter listener) {
        super(activity, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.listener = listener;
        setCancelable(false);  // 不允许使用返回键关闭弹窗
        setCanceledOnTouchOutside(false); // 不允许点击外部关闭弹窗
    }


    //设置确定按钮的文本
    public void setConfirmText(String confirmText) {
        // Null or empty input is ignored, so these setters cannot clear a text.
        if (TextUtils.isEmpty(confirmText)){
            return;
        }
        //更改控件 确定按钮文本
        if (contentView!=null){
            contentView.confirmButton.setText(confirmText);
        }
    }

    //设置文本内容
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)){
            return;
        }
        //更改控件 内容文本
        if (contentView!=null){
            contentView.contentView.setText(message);
        }
    }

    //设置框头文本
    public void setHeaderText(String headerText) {
        if (TextUtils.isEmpty(headerText)){
            return;
        }
        //更改控件 标题文本
        if (contentView!=null){
            contentView.titleView.setText(headerText);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        //权限告知布局
        contentView = new PermissionView(activity.getApplicationContext());
        setContentView(contentView);

        //设置文本 permissionText
        contentView.contentView.setText(permissionText);

        // customText, which only the second constructor sets, overrides the default text applied
        // just above.
        if (!TextUtils.isEmpty(customText)){
            contentView.contentView.setText(customText);
        }


        //"确定"按钮的点击事件
        contentView.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener nothing happens and the dialog stays open; otherwise the
                // listener is called before dismiss.
                if (listener != null) {
                    listener.onClick(view);
                    dismiss();
                }
            }
        });

        //次要按钮的点击事件
        contentView.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDecline(view);
                    dismiss();
                }
            }
        });

        Window window = getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }


    //构造器
    public ConsentDialog(Activity activity,String customText, ConsentListenerAdapter listener) {
        // Same setup as the first constructor, plus a body text that replaces permissionText when
        // it is non-empty.
        super(activity, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.listener = listener;
        this.customText = customText;
        setCancelable(false);  // 不允许使用返回键关闭弹窗
        setCanceledOnTouchOutside(false); // 不允许点击外部关闭弹窗
    }


    //接口监听点击
    private interface ConsentListener {
        void onDecline(View view);      //取消
        void onClick(View view);        //确定
    }

    // 公共的抽象类，实现接口并提供空实现
    public static abstract class ConsentListenerAdapter implements ConsentListener {
        @Override
        public void onDecline(View view) {}

        @Override
        public void onClick(View view) {}
    }

}
