/*
 * Shows an exit confirmation as a web page inside a dialog, and falls back to a native confirm
 * layout when the page cannot be used. onCreate builds a ScreenWebLayout, and initWebView loads a
 * page whose query carries session parameters. The page answers by navigating to URLs containing
 * "suwanclient" or "okgameclient", which webViewClient routes to handleUrlCommand. Main-frame
 * errors and certificate, authentication, login or SSL events call showConfirmView instead, whose
 * buttons reach the same ExitListener through onClick. onStop destroys the WebView and onStart
 * rebuilds it, unless the native layout has already replaced it.
 */
package com.alrerix.uc.dialog2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.ui.ScreenWebLayout;

public class ExitDialog extends Dialog implements View.OnClickListener {
    private final ExitListener listener;
    private final Context context;
    private ScreenWebLayout contentView;
    private TextView confirmButton;
    private WebView webView;
    private String openedUrl;//本窗口打开的页面，只有同源页面可以调用原生方法

    public ExitDialog(Context context, ExitListener listener) {
        // The Material no-action-bar dialog theme is used from API 21 up; older devices get the
        // legacy dialog theme.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both overloads return true for every navigation, so the WebView never handles a URL on its
     * own and command URLs never reach the network.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String loadingUrl = request.getUrl().toString();
            Log.i("exit-test", "shouldOverrideUrlLoading: " + loadingUrl);
            // A URL containing either marker is treated as a native command. It runs only when the
            // page now shown is on the same site as openedUrl, as judged by
            // ScreenWebLayout.isSameSite, and is swallowed otherwise.
            if (loadingUrl.contains("suwanclient") || loadingUrl.contains("okgameclient")) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleUrlCommand(loadingUrl);
                return true;
            }
            // Ordinary links are loaded explicitly, because returning true cancels the WebView's
            // own handling of this navigation.
            webView.loadUrl(loadingUrl);
            return true;
        }

        // Older WebView versions call this string overload instead of the request-based one; its
        // logic mirrors that overload exactly.
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
            Log.i("exit-test", "shouldOverrideUrlLoading: " + loadingUrl);

            if (loadingUrl.contains("suwanclient") || loadingUrl.contains("okgameclient")) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleUrlCommand(loadingUrl);
                return true;
            }
            webView.loadUrl(loadingUrl);
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // The default implementation returns null, so both branches return null and this
            // override never substitutes a response.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return super.shouldInterceptRequest(view, url);
            return null;
        }

        // The default handling declines the certificate request, and then the native confirm
        // layout replaces the page.
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            showConfirmView();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("exit-test", "onReceivedError: ");
            // Only failures of the page itself switch to the native layout; failing sub-resources
            // such as images or scripts are ignored.
            if (request.isForMainFrame()) showConfirmView();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            showConfirmView();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("exit-test", "onReceivedHttpError: ");
            if (request.isForMainFrame()) showConfirmView();
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            showConfirmView();
        }

        // The default implementation cancels the load on an SSL error, and the native layout then
        // replaces the page.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            showConfirmView();
        }
    };

    /**
     * Set once the native layout replaces the page and never cleared, so showConfirmView sets up
     * its views at most once and onStart stops rebuilding the WebView.
     */
    private boolean customViewShown = false;
    /**
     * True from onStop destroying the WebView until onStart creates a new one; it keeps destroy
     * from running twice on one instance.
     */
    private boolean webViewDestroyed = false;

    @Override
    protected void onStart() {
        super.onStart();
        // A destroyed WebView cannot be reused, so a restarted dialog builds a new layout and
        // WebView and loads the exit page again from scratch.
        if (webViewDestroyed && !customViewShown) {
            webViewDestroyed = false;
            contentView = new ScreenWebLayout(context);
            setContentView(contentView);
            webView = contentView.webView;
            initWebView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null && !webViewDestroyed) {
            webViewDestroyed = true;
            webView.stopLoading();
            webView.destroy();
        }
    }

    /**
     * Replaces the web content with a layout found by resource name. The content text asks whether
     * to exit the game, and both buttons send their clicks to onClick below.
     */
    private void showConfirmView() {
        if (customViewShown) return;
        customViewShown = true;

        setContentView(ResourceUtil.getLayoutRes(context, "sw_dialog_custom"));

        confirmButton = findViewById(ResourceUtil.getIdRes(context, "sw_id_dialog_custom_ensure"));
        confirmButton.setText("确 定");
        TextView contentText = findViewById(ResourceUtil.getIdRes(context, "sw_id_dialog_custom_content"));
        contentText.setText("是否退出游戏？");
        confirmButton.setOnClickListener(this);
        TextView cancelButton = findViewById(ResourceUtil.getIdRes(context, "sw_id_dialog_custom_cancel"));
        cancelButton.setText("取 消");
        cancelButton.setOnClickListener(this);
        Window window = getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * openedUrl is stored before loading because the same-site check in webViewClient compares the
     * current page against it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        //为了防止乱码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //使用JS前提工作
        webSettings.setJavaScriptEnabled(true);

        // This replaces the whole user-agent string rather than appending to it, so pages see only
        // "h5-swgame".
        webSettings.setUserAgentString("h5-swgame");

        //设置支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        //设置自适应屏幕，两者合用
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //将DOM缓存开启
        webSettings.setDomStorageEnabled(true);
        //允许WebView使用File协议读取文件内容
        webSettings.setAllowFileAccess(true);

        webSettings.setDatabaseEnabled(true);
        //设置支持js
        webSettings.setJavaScriptEnabled(true);

        //设置滚动条样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        // The mixed-content mode is applied only above API 21, so API 21 itself keeps the WebView
        // default.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // LOAD_NO_CACHE makes every load fetch from the network, so each opening shows the current
        // page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                return false;
            }
        });
        // The JSON text from buildParamsJson replaces %s as the value of the param query field.
        String session_data = SdkSessionManager.getInstance().buildParamsJson();
        String temp = "https://sdk-h5.example/lorvovo/index.html?type=swExit&rebateOpen=false&param=%s";
        String fullUrl = String.format(temp, session_data);
        String MetaValue = SdkConfig.getMetaDataValue(context, "SW_Rebate_Open");
        // Only the exact meta-data value "true" selects rebateOpen=true; a missing or different
        // value keeps the false variant built above.
        if ("true".equals(MetaValue)) {
            temp = "https://sdk-h5.example/lorvovo/index.html?type=swExit&rebateOpen=true&param=%s";
            fullUrl = String.format(temp, session_data);
        }
        // When SdkConfig.isDebug is true, every "/lorvovo/" in the URL becomes "/lorvovo/test/";
        // for example, the path /lorvovo/index.html becomes /lorvovo/test/index.html.
        if (SdkConfig.isDebug(context)) {
            fullUrl = fullUrl.replace("/lorvovo/", "/lorvovo/test/");
        }
        openedUrl = fullUrl;
        webView.loadUrl(fullUrl);
        SdkLog.debug("open url -> " + fullUrl);
    }

    /**
     * Takes the command name between the first ':' and the first '?'; for example,
     * "suwanclient:cancel?x=1" yields "cancel". URLs lacking either character are ignored.
     */
    private void handleUrlCommand(String loadingUrl) {
        if (TextUtils.isEmpty(loadingUrl)) return;
        if (loadingUrl.contains(":") && loadingUrl.contains("?")) {
            String subString = loadingUrl.substring(loadingUrl.indexOf(":") + 1, loadingUrl.indexOf("?"));
            switch (subString) {
                // "cancel" dismisses before notifying, while "exit" only notifies and leaves the
                // dialog open for the listener to handle. Both pass the WebView as the view.
                case "cancel":
                    dismiss();
                    if (listener != null) listener.onCancel(webView);
                    break;
                case "exit":
                    if (listener != null) listener.onClick(webView);
                    break;
                default:
                    Log.e("调用无效的方法名=", subString);
                    break;
            }
        }
    }

    /**
     * The confirm button reports onClick without dismissing. Any other clicked view, and the
     * cancel button is the only other one registered, dismisses the dialog and then reports
     * onCancel.
     */
    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            if (listener != null) listener.onClick(view);
        } else {
            this.dismiss();
            if (listener != null) listener.onCancel(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate, so only the layout's own
        // content is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        //创建展示webpage的webview
        contentView = new ScreenWebLayout(context);
        setContentView(contentView);

        webView = contentView.webView;
        initWebView();


        Window window = getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);

    }

    /**
     * Adapter with empty bodies for both callbacks, so callers override only the one they need.
     * Receivers get the WebView for page commands and the clicked button for native clicks.
     */
    public static abstract class ExitListener implements ExitCallback {
        @Override
        public void onClick(View view) {

        }

        @Override
        public void onCancel(View view) {

        }
    }

    /**
     * Callers reach these callbacks only through ExitListener, because this interface is private.
     */
    private interface ExitCallback {

        void onClick(View view);

        void onCancel(View view);

    }
}
