/*
 * Shows a web page in a dialog. WebPageView provides the title bar, back button and WebView, and
 * onCreate sets the title, configures the WebView and loads the address. The back button is the
 * only way to close the dialog, because the back key and outside touches are disabled. Closing the
 * dialog also destroys the WebView.
 */
package com.alrerix.uc.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 展示网页弹窗
 */
public class WebDialog extends Dialog {


    //上下文
    private final Context context;
    //标题
    private final String pageTitle;
    //网址
    private final String pageUrl;


    //构造器
    public WebDialog(Context context, String pageTitle, String pageUrl) {
        // API 21 and above get the Material no-action-bar theme; older versions get the plain
        // dialog theme.
        super(context, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.pageTitle = pageTitle;
        this.pageUrl = pageUrl;
        setCancelable(false);  // 不允许使用返回键关闭弹窗
        setCanceledOnTouchOutside(false); // 不允许点击外部关闭弹窗
    }


    //配置网页的访问内容
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 允许执行JS代码
        settings.setSupportZoom(false); // 不支持缩放
        // Pages are always fetched from the network, so each opening shows the current version.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不应该使用缓存，只从网络加载
        settings.setDomStorageEnabled(true);  //启用DOM存储

        webView.setLayerType(View.LAYER_TYPE_NONE, null); //不使用额外的图层
        // Text is rendered at 50 percent of its normal size.
        settings.setTextZoom(50);       //设置网页字体的大小
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        final WebPageView webPageView = new WebPageView(context);
        setContentView(webPageView);

        webPageView.titleView.setText(pageTitle);
        webPageView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After destroy the WebView cannot be used again, so a closed WebDialog must not
                // be shown again; callers build a new one for each page.
                dismiss();
                webPageView.webView.stopLoading();
                webPageView.webView.destroy();
            }
        });
        //加载网页样式设置
        configureWebView(webPageView.webView);
        // The settings are applied just before this load, so the first request already runs with
        // JavaScript enabled and no cache.
        webPageView.webView.loadUrl(pageUrl); //加载网页链接
        Window window = getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

}
