/*
 * Shows a web page in a dialog: it builds a WebLayout, sets the given title, configures the
 * WebView and loads the URL. The dialog cannot be cancelled by the back key or by an outside
 * touch, so the back button in the layout is the only way to close it. That button also stops
 * loading and destroys the WebView.
 */
package com.alrerix.package_.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebDialog extends Dialog {
    public final Context context;
    public final String url;
    public final String title;

    public WebDialog(Context owner, String title, String url) {
        super(owner, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.context = owner;
        this.title = title;
        this.url = url;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        final WebLayout webLayout = new WebLayout(context);
        setContentView(webLayout);
        webLayout.titleView.setText(title);
        webLayout.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                webLayout.webView.stopLoading();
                // After destroy the WebView cannot be used again, so each page needs a new
                // WebDialog.
                webLayout.webView.destroy();
            }
        });
        configureWebView(webLayout.webView);
        webLayout.webView.loadUrl(url);

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // LOAD_NO_CACHE fetches the page from the network on each load, and setTextZoom(50)
        // renders page text at half its normal size.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        settings.setTextZoom(50);
    }
}
