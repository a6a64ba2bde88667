/*
 * Shows a full-screen dialog that hosts a WebView and loads a notice page built from session
 * parameters and app metadata. onCreate builds a ScreenWebLayout, takes its WebView and calls
 * setupWebView, which configures settings, installs webViewClient, records the page in openedUrl
 * and loads it. The client closes the dialog through dismissWithCancel on load or HTTP errors,
 * certificate, auth, login or SSL requests. It sends URLs containing a marker string to
 * handleJsCall and loads all others in the same WebView. The listener's onCancel is the only
 * callback this class invokes.
 */
package com.alrerix.uc.dialog2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.ui.ScreenWebLayout;

public class WebDialog extends Dialog {

    private final Context context;
    /**
     * May be null; dismissWithCancel checks before calling it.
     */
    private final CancelListenerAdapter cancelListener;

    public WebDialog(Context context, CancelListenerAdapter listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        cancelListener = listener;
    }

    private ScreenWebLayout contentView;

    private WebView webView;
    /**
     * Set in setupWebView just before loadUrl, so it is in place before any navigation callback
     * compares against it.
     */
    private String openedUrl;//本窗口打开的页面，只有同源页面可以调用原生方法
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            // Each error-type callback runs the default handling first and then closes the dialog
            // and notifies the listener.
            dismissWithCancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload reports failures of any resource on the page, not only the main
            // document, so any failed request closes the dialog.
            super.onReceivedError(view, request, error);
            Log.i("web-test", "onReceivedError: ");
            dismissWithCancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            dismissWithCancel();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            Log.i("web-test", "onReceivedHttpError: ");
            dismissWithCancel();
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            dismissWithCancel();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load, and the dialog then closes.
            super.onReceivedSslError(view, handler, error);
            dismissWithCancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }
        // The request-based overload and the string overload below apply the same routing, so
        // behaviour matches whichever one the WebView calls.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("web-test", "shouldOverrideUrlLoading: " + url);
            // Marker URLs are always consumed. They reach handleJsCall only when
            // ScreenWebLayout.isSameSite matches the current page against openedUrl, and are
            // dropped otherwise.
            if (url.contains("suwanclient")) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleJsCall(url);
                return true;
            } else {
                // Any other URL is reloaded into this same WebView, and returning true stops the
                // default handling.
                webView.loadUrl(url);
            }

            // 在WebView中处理协议
            return true;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在WebView中处理协议
            Log.i("web-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient")) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleJsCall(url);
                return true;
            } else {
                webView.loadUrl(url);
            }
            return true;

        }
    };

    /**
     * Takes the method name between the first ':' and the first '?', so "scheme:noticeEnsure?a=1"
     * yields "noticeEnsure". The first ':' must come before the first '?', or substring throws
     * StringIndexOutOfBoundsException.
     */
    private void handleJsCall(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.contains(":") || !url.contains("?")) return;
        String methodName = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
        switch (methodName) {
            case "noticeEnsure": {
                dismissWithCancel();
                break;
            }
            // Unknown method names are only logged and otherwise ignored.
            default:
                Log.e("调用无效的方法名=", methodName);
        }
    }

    /**
     * Dismisses first and then notifies, so the listener runs after the dialog is already closing.
     */
    private void dismissWithCancel() {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    /**
     * Needs webView set first, which onCreate does before calling it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings ws = webView.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");//默认使用UTF-8编码
        ws.setJavaScriptCanOpenWindowsAutomatically(true);//默认支持开启window
        ws.setJavaScriptEnabled(true);
        ws.setUserAgentString("h5-swgame");

        ws.setSupportZoom(false);// 不支持缩放
        ws.setBuiltInZoomControls(false);// 禁用内置的缩放控件
        ws.setMediaPlaybackRequiresUserGesture(false); // 不许要用户再次触发
        ws.setUseWideViewPort(true);// 将图片调整到合适的大小
        ws.setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题
        ws.setDomStorageEnabled(true); // 设置可使用localStorage
        ws.setAllowFileAccess(true);// 允许访问文件
        ws.setDatabaseEnabled(true);
        ws.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        // The check is strictly greater than Lollipop, so API 21 keeps the default mixed-content
        // mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview缓存
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult r) {
                // Returning false leaves the alert to the WebView's default handling.
                return false;
            }
        });


        // The page variant depends on the SW_Rebate_Open metadata being exactly "true". A missing
        // or any other value picks the false variant. The parameter JSON fills the single %s
        // placeholder.
        String postParam = SdkSessionManager.getInstance().buildParamsJson();
        String noticeHome = "true".equals(SdkConfig.getMetaDataValue(getContext(), "SW_Rebate_Open"))
                ? "https://h5.gamesdk.example/portal/index.html?type=notice241206&rebateOpen=true&param=%s"
                : "https://h5.gamesdk.example/portal/index.html?type=notice241206&rebateOpen=false&param=%s";
        String url = String.format(noticeHome, postParam);
        if (SdkConfig.isDebug(getContext())) {
            // replace rewrites every "/portal/" occurrence, which in the template is the one path
            // segment.
            url = url.replace("/portal/", "/portal/test/");
        }
        openedUrl = url;
        webView.loadUrl(url);
        SdkLog.debug("open url -> " + url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the theme's window background before the content view is set.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new ScreenWebLayout(getContext());
        setContentView(contentView);
        webView = contentView.webView;
        setupWebView();
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Sets the window to the full system display size on every start, for example 1080x2340,
        // regardless of the dialog theme's size.
        int height_large = Resources.getSystem().getDisplayMetrics().heightPixels;
        int width_large = Resources.getSystem().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width_large;
        params.height = height_large;
        getWindow().setAttributes(params);
    }

    /**
     * Empty defaults let a caller override only onCancel, the one method this dialog calls.
     */
    public abstract static class CancelListenerAdapter implements CancelListener {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    }

    private interface CancelListener {
        void onConfirm();

        void onCancel();
    }
}
