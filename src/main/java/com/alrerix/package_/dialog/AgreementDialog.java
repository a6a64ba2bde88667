/*
 * Shows a personal-information consent dialog built on AgreementLayout, with agree and refuse
 * buttons that report to a Callback and then dismiss the dialog. Two titles inside the notice text
 * become links. Each link opens the user agreement or the privacy policy in a WebDialog, using an
 * address read through ChannelHelper or a built-in default. The back key cancels the dialog
 * without calling the callback, while touches outside it are ignored.
 */
package com.alrerix.package_.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.package_.util.ChannelHelper;
import com.alrerix.package_.util.LinkSpanHelper;

public class AgreementDialog extends Dialog {
    public final Activity activity;
    public Callback callback;

    public AgreementDialog(Activity owner, Callback callback) {
        super(owner, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.activity = owner;
        this.callback = callback;
        // Being cancelable means the back key closes the dialog and skips both onAgree and
        // onRefuse, so only the buttons reach the callback.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A transparent window background lets the layout's own white rounded background define
        // the visible shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        AgreementLayout layout = new AgreementLayout(activity.getApplicationContext());
        setContentView(layout);

        String fullText = "请您在使用本游戏前充分阅读 《注册协议》 《隐私政策》 各条款，了解我们对您的个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于缓存相关文件。手机(访问设备状态信息)权限用于优化分析归类用户来源】为您实现相关功能。\n上述权限均不会默认或强制开启收集信息。";

        layout.contentText.setText(fullText);

        layout.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback a click does nothing and the dialog stays open.
                if (callback != null) {
                    callback.onAgree(v);
                    dismiss();
                }
            }
        });
        layout.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRefuse(v);
                    dismiss();
                }
            }
        });

        // 将两个书名号标题变为可点击的链接
        LinkSpanHelper.getInstance().addLinks(layout.contentText,
                "《注册协议》", new LinkSpanHelper.LinkClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUserAgreement();
                    }
                },
                "《隐私政策》", new LinkSpanHelper.LinkClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPrivacyPolicy();
                    }
                });
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public final void showUserAgreement() {
        // TextUtils.isEmpty covers both null and empty results, so a missing meta value falls back
        // to the built-in default address.
        String url = ChannelHelper.getMetaObject(activity, "SW_UserAgreement");
        if (TextUtils.isEmpty(url)) {
            url = "https://sdk.vendor.example/UserAgreement.html";
        }
        showWebPage("注册协议", url);
    }

    public final void showPrivacyPolicy() {
        String url = ChannelHelper.getMetaObject(activity, "SW_PrivacyPolicy");
        if (TextUtils.isEmpty(url)) {
            url = "https://sdk.vendor.example/PrivacyPolicy.html";
        }
        showWebPage("隐私政策", url);
    }

    /**
     * Each call creates a new WebDialog on the owning activity, so repeated link taps open
     * separate dialogs on top of each other.
     */
    public final void showWebPage(String title, String url) {
        new WebDialog(activity, title, url).show();
    }

    /**
     * Callers implement both methods, and whichever one runs, the dialog dismisses right after it
     * returns.
     */
    public static abstract class Callback {
        public abstract void onAgree(View view);

        public abstract void onRefuse(View view);
    }
}
