/*
 * Shows a privacy-agreement dialog whose body text comes from the SWChannelInfoStr metadata value
 * when set, and otherwise from the built-in agreementText. AgreementView supplies the widgets.
 * onCreate fills in the text, wires the two buttons to the ListenerAdapter and makes the two
 * bracketed titles in the text clickable. Each link looks up an address in metadata, falls back to
 * a built-in default, and opens it in a new WebDialog shown over this one. The dialog closes after
 * a button press that reaches a non-null listener, or through the back key.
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

import com.alrerix.uc.core.ClickableTextHelper;
import com.alrerix.uc.core.SdkConfig;

/**
 * 用户隐私协议弹窗
 */
public class AgreementDialog extends Dialog {

    //进入活动
    private final Activity activity;
    //监听点击事件
    private ListenerAdapter listener;
    //文本内容
    private final String agreementText = "请您在使用本游戏前充分阅读 《注册协议》 《隐私政策》 各条款，了解我们对您的个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n" +
            "在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于缓存相关文件。手机(访问设备状态信息)权限用于优化分析归类用户来源】为您实现相关功能。\n" +
            "上述权限均不会默认或强制开启收集信息。";

    /**
     * 构造器
     * @param activity:活动
     * @param listener:点击监听接口
     */
    public AgreementDialog(Activity activity, ListenerAdapter listener) {
        // API 21 and above get the Material no-action-bar dialog theme; older versions fall back
        // to the plain dialog theme.
        super(activity, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.listener = listener;
        // Nothing in this class notifies the listener when the back key cancels, so a back press
        // closes the dialog without calling onClick or onDecline.
        setCancelable(true); // 允许使用返回键关闭弹窗
        setCanceledOnTouchOutside(false); // 不允许点击外部关闭弹窗
    }

    /**
     * 查看用户协议
     */
    private void showUserAgreement() {
        // A missing or empty metadata value selects the built-in registration agreement address.
        String registrationUrl = SdkConfig.getMetaDataValue(activity, "SW_UserAgreement");
        openPage("注册协议", TextUtils.isEmpty(registrationUrl) ? "https://agreements.example/UserAgreement.html" : registrationUrl);
    }

    /**
     * 查看隐私政策
     */
    private void showPrivacyPolicy() {
        String privacyPolicy = SdkConfig.getMetaDataValue(activity, "SW_PrivacyPolicy");
        openPage("隐私政策", TextUtils.isEmpty(privacyPolicy) ? "https://agreements.example/PrivacyPolicy.html" : privacyPolicy);
    }

    /**
     * 打开网页
     * @param title:标题
     * @param url:链接
     */
    private void openPage(String title, String url) {
        // A fresh WebDialog is built on each link tap, because WebDialog destroys its WebView when
        // it is closed.
        WebDialog webDialog = new WebDialog(activity, title, url);
        webDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is made transparent before the content is set, so the rounded
        // corners of the white AgreementView background show through.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        //协议布局
        AgreementView contentView = new AgreementView(activity.getApplicationContext());
        setContentView(contentView);

        //设置文本
        String agreementContent = SdkConfig.getMetaDataValue(getContext(), "SWChannelInfoStr");
        // The metadata text replaces the default text completely; the two are not merged.
        if (!TextUtils.isEmpty(agreementContent)) {
            contentView.contentView.setText(agreementContent);
        }else{
            contentView.contentView.setText(agreementText);
        }

        //"同意"按钮的点击事件
        contentView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the tap does nothing and the dialog stays open; otherwise
                // the listener is called before dismiss.
                if (listener != null) {
                    listener.onClick(view);
                    dismiss();
                }
            }
        });

        //"暂不使用"按钮的点击事件
        contentView.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decline path follows the same rule: no listener means no dismiss.
                if (listener != null) {
                    listener.onDecline(view);
                    dismiss();
                }
            }
        });

        //超链接文本设置
        ClickableTextHelper.getInstance().setClickableLinks(contentView.contentView,
                "《注册协议》", new ClickableTextHelper.OnLinkClickListener() {
                    @Override
                    public void onClick2(View view) {
                        showUserAgreement();
                    }
                },
                "《隐私政策》", new ClickableTextHelper.OnLinkClickListener() {
                    @Override
                    public void onClick2(View view) {
                        showPrivacyPolicy();
                    }
                });

        // Marks the dialog window as a regular application window.
        Window window = getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }


    //接口监听点击
    private interface Listener {
        void onDecline(View view);      //拒绝
        void onClick(View view);        //确定
    }

    // 公共的抽象类，实现接口并提供空实现
    public static abstract class ListenerAdapter implements Listener {
        @Override
        public void onDecline(View view) {}

        @Override
        public void onClick(View view) {}
    }


}
