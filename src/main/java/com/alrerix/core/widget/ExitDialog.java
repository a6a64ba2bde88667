/*
 * Shows an exit confirmation as a dialog that first loads a web page and falls back to a native
 * two-button layout when loading fails. onCreate builds a WebLayout and takes its WebView, and
 * setupWebView then configures it and loads a portal page; that page's address is kept in
 * openedUrl. Navigations to the two client schemes are never loaded as pages: they reach handleUrl
 * only when the current page passes ScreenWebLayout.isSameSite against openedUrl, and there
 * "cancel" and "exit" map onto the Callback. Error, auth and certificate callbacks call
 * showExitPrompt, which swaps the content view once; its buttons route through onClick to the same
 * Callback.
 */
package com.alrerix.core.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alrerix.core.util.ConfigUtil;
import com.alrerix.package_.util.Logger;
import com.alrerix.core.util.ParamsManager;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.core.web.WebLayout;
import com.alrerix.uc.ui.ScreenWebLayout;

public class ExitDialog extends Dialog implements View.OnClickListener{
    public final Context context;
    /**
     * Null until showExitPrompt builds the native layout; onClick tells confirm from cancel by
     * comparing the clicked view against it.
     */
    public TextView confirmButton;
    public final Callback callback;
    public WebLayout webContainer;
    public WebView webView;
    /**
     * Set by setupWebView just before the load, so the same-site check in shouldOverrideUrlLoading
     * has a reference page.
     */
    private String openedUrl;//本窗口打开的页面，只有同源页面可以调用原生方法

    /**
     * Guards showExitPrompt so the layout is swapped only once, although several error callbacks
     * can fire for one page load.
     */
    public boolean initialized = false;

    /**
     * Both shouldOverrideUrlLoading overloads return true for every URL, so the WebView never
     * navigates on its own: client-scheme URLs are consumed and any other URL is reloaded
     * explicitly through loadUrl.
     */
    public WebViewClient webViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            // Client-scheme URLs are dropped without action when the current page is not same-site
            // with openedUrl.
            if (isClientUrl(url)) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleUrl(url);
                return true;
            } else {
                webView.loadUrl(url);
                return true;
            }
        }

        // The request-based overload used from API 21; it applies the same rules as the string
        // overload.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            if (isClientUrl(url)) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleUrl(url);
                return true;
            } else {
                webView.loadUrl(url);
                return true;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null lets the WebView fetch every request normally.
            return null;
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            showExitPrompt();
        }

        // The request-based onReceivedError and onReceivedHttpError also fire for failing
        // sub-resources, so any failed resource switches the dialog to the native prompt.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("dev-test", "onReceivedError: ");
            showExitPrompt();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            showExitPrompt();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("dev-test", "onReceivedHttpError: ");
            showExitPrompt();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            showExitPrompt();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default super implementation cancels the load, after which the native prompt
            // replaces the page.
            super.onReceivedSslError(view, handler, error);
            showExitPrompt();
        }

    };

    /**
     * Case-insensitive prefix match against the two schemes; null gives false, and for example
     * "OKGameClient:exit?a=1" matches.
     */
    private static boolean isClientUrl(String url) {
        return url != null
                && (url.regionMatches(true, 0, "suwanclient:", 0, "suwanclient:".length())
                || url.regionMatches(true, 0, "okgameclient:", 0, "okgameclient:".length()));
    }

    /**
     * Falls back to the native exit prompt, built only once.
     */
    public final void showExitPrompt() {
        if (!initialized) {
            initialized = true;
            // Replaces the WebLayout content view; the webView field still refers to the old
            // WebView after this.
            setContentView(ResourceUtil.getLayoutId(context, "sw_dialog_custom"));

            confirmButton = findViewById(ResourceUtil.getViewId(context, "sw_id_dialog_custom_ensure"));
            confirmButton.setText("确 定");
            ((TextView) findViewById(ResourceUtil.getViewId(context, "sw_id_dialog_custom_content"))).setText("是否退出游戏？");

            // Both buttons share this listener, and onClick treats every view other than
            // confirmButton as cancel.
            confirmButton.setOnClickListener(this);

            TextView cancelTextView = findViewById(ResourceUtil.getViewId(context, "sw_id_dialog_custom_cancel"));
            cancelTextView.setText("取 消");
            cancelTextView.setOnClickListener(this);

            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // Needs webView, which is assigned only in onCreate, so this must run after that
        // assignment.
        WebSettings settings = this.webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持js脚本使用
        settings.setJavaScriptEnabled(true);
        // Replaces the whole user agent string with this fixed value.
        settings.setUserAgentString("h5-swgame");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true); //开启 DOM storage API 功能
        settings.setAllowFileAccess(true); //开启 file协议
        settings.setDatabaseEnabled(true);

        //开启 JavaScript
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // The check is strictly greater than LOLLIPOP, so mixed-content compatibility mode is set
        // only from API 22.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With caching off, the portal page is fetched from the network each time the dialog
        // opens.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves alert() to the WebView's default dialog.
                return false;
            }
        });

        // The login parameters are placed as the param query value of the portal address.
        String target = ParamsManager.getInstance().buildLoginParams();

        String baseUrl;
        baseUrl = String.format("https://sdk-h5.sdkvendor.example/portal/index.html?type=swExit&rebateOpen=false&param=%s", target);
        // Only the exact meta value "true" switches rebateOpen to true; a missing or other value
        // keeps false.
        if ("true".equals(ConfigUtil.getMetaObject(context, "SW_Rebate_Open"))) {
            baseUrl = String.format("https://sdk-h5.sdkvendor.example/portal/index.html?type=swExit&rebateOpen=true&param=%s", target);
        }
        if (ConfigUtil.isDebug(context)) {
            // In debug builds ".../portal/index.html..." becomes ".../portal/test/index.html...".
            baseUrl = baseUrl.replace("/portal/", "/portal/test/");
        }

        openedUrl = baseUrl;
        webView.loadUrl(baseUrl);

        Logger.log("open url -> " + baseUrl);
    }

    /**
     * Dispatches a client url of the form scheme:method?args to the callback.
     */
    public final void handleUrl(String url) {
        // Null or empty input is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Both a ':' and a '?' are required; otherwise the URL is ignored.
        if (!url.contains(":") || !url.contains("?")) {
            return;
        }
        // The method name lies between the first ':' and the first '?': "suwanclient:cancel?x=1"
        // gives "cancel".
        String methodName = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
        switch (methodName) {
            case "cancel":
                // Cancel closes the dialog before notifying the callback.
                dismiss();
                if (callback != null) {
                    callback.onCancel(webView);
                }
                break;
            case "exit":
                // Exit does not dismiss the dialog; closing it is left to onConfirm.
                if (callback != null) {
                    callback.onConfirm(webView);
                }
                break;
            default:
                Log.e("调用无效的方法名=", methodName);
                break;
        }
    }

    public ExitDialog(Context context, Callback callback) {
        // The Material no-action-bar dialog theme; onCreate then makes the window background
        // transparent.
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Confirm notifies without dismissing; any other clicked view is handled as cancel, which
        // dismisses first.
        if (v == confirmButton) {
            if (callback != null) {
                callback.onConfirm(v);
            }
        } else {
            // cancel
            dismiss();
            if (callback != null) {
                callback.onCancel(v);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate and before any content is
        // attached.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        webContainer = new WebLayout(context);
        setContentView(webContainer);
        webView = webContainer.webView;
        // The WebView must be taken from the container before setupWebView reads it.
        setupWebView();

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * The View argument is the WebView on the web path and the clicked button on the native path;
     * onCancel defaults to doing nothing.
     */
    public static abstract class Callback {
        public abstract void onConfirm(View view);

        public void onCancel(View view) {

        }

    }
}
