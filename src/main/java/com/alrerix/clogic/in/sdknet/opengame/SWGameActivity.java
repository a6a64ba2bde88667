/*
 * Shows a full-screen WebView for the open-game H5 page. start stores the role in a static field
 * and launches the activity, and onCreate builds the layout and calls loadGameUrl. loadGameUrl
 * configures the WebView, merges the session parameters with the user's login time, signature and
 * the role fields into one JSON object, and loads it URL-encoded as the param query value. Links
 * containing either client marker are treated as native commands and run through handleUrlCommand
 * only while the shown page is the same site as the opened one, and other links load in the same
 * WebView. The close command finishes the activity and writes false under the open-status key.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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

import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.ui.ScreenWebLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SWGameActivity extends Activity {

    /**
     * Key in SpUtil storage that handleUrlCommand sets to false when the game is closed.
     */
    public static final String OPEN_STATUS_KEY = "openStatus";
    /**
     * Static, so start can hand the role to the new instance without using the Intent; loadGameUrl
     * closes the activity if it is still null.
     */
    private static SWRoleEntity currentRole;
    private WebView webView;
    /**
     * Assigned in loadGameUrl just before the first load and compared with the WebView's current
     * URL through ScreenWebLayout.isSameSite.
     */
    private String openedUrl;//本窗口打开的页面，只有同源页面可以调用原生方法
    private ScreenWebLayout gameView;

    /**
     * The role is stored before the Intent is sent because loadGameUrl reads it during onCreate; a
     * later start call replaces it.
     */
    public static void start(Activity activity, SWRoleEntity roleEntity) {
        currentRole = roleEntity;
        Intent intent = new Intent(activity, SWGameActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceUtil.getAnimatorRes(activity, "sw_alpha_show_enter"), 0);
    }

    /**
     * 检查空值的工具
     **/
    private boolean isBlankOrNull(String value) {
        if (value == null) {
            return true;
        }
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if ("null".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * 日志中隐藏签名
     **/
    private static String maskSign(String text, String sign) {
        return TextUtils.isEmpty(sign) ? text : text.replace(sign, "***");
    }

    /**
     * Most error and auth callbacks here only call the superclass, and the two error callbacks add
     * a log line.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("dev-test", "onReceivedError: ");
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("dev-test", "onReceivedHttpError: ");
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This overload and the string one below apply the same rule: a URL with either client
            // marker is consumed, and it reaches handleUrlCommand only if the page now shown is
            // the same site as openedUrl; any other URL is reloaded into this WebView and true is
            // returned, so nothing opens outside it.
            Uri url = request.getUrl();
            String uri = url.toString();
            Log.i("dev-test", "shouldOverrideUrlLoading: " + uri);
            if (uri.contains("suwanclient") || uri.contains("okgameclient")) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleUrlCommand(uri);
                return true;
            }
            webView.loadUrl(uri);
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleUrlCommand(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null in either branch lets the WebView fetch the resource itself.
            if (Build.VERSION.SDK_INT < 21) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void loadGameUrl() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("h5-swgame");
        webSettings.setSupportZoom(false); // 设置不支持缩放
        webSettings.setBuiltInZoomControls(false); // 不使用原生缩放按钮
        webSettings.setMediaPlaybackRequiresUserGesture(false); // 媒体播放无需用户手势
        webSettings.setUseWideViewPort(true); // 设置浏览器可以显示放大视口更宽元素
        webSettings.setLoadWithOverviewMode(true); // 设置全页加载
        // 必须存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 设置滚动条样式覆盖
        webView.getSettings().setDomStorageEnabled(true); // 打开本地缓存提供JS调用的页面必须打开
        // The check is strictly greater than 21, so API 21 keeps the default mixed-content mode.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许混合内容加载
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 设置数据布局算法
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 禁用缓存内容
        webView.setWebViewClient(webViewClient); // 设置 WebViewClient

        // JS 交互
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });

        // If the session JSON fails to parse, the exception is printed and the unmodified session
        // string is still sent as the param value.
        String jsonParams = SdkSessionManager.getInstance().buildParamsJson();
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            SWUser user = SdkSessionManager.getInstance().getUser();
            // Without a signed-in user or a role from start, the activity finishes before any URL
            // is loaded.
            if (user == null || currentRole == null) {
                finish();
                return;
            }
            String time = user.getTime();
            String vSign = user.getSign();
            SdkLog.debug("研发传的角色信息 = \n" + currentRole.toString());
            Log.d("dev-test", "研发传的角色信息 = \n" + currentRole.toString());
            jsonObject.put("time", time);                                                     // 时间
            jsonObject.put("vsign", vSign);                                                   // 登录签名
            jsonObject.put("userid", user.getUserId());                                       // 登录用户id
            // Each role field is sent as "" when isBlankOrNull holds, e.g. a server id of "null"
            // becomes "", so the page gets all five keys even when the role lacks them.
            jsonObject.put("serverid", isBlankOrNull(currentRole.getServerId()) ? "" : currentRole.getServerId());             // 服务器id
            jsonObject.put("servername", isBlankOrNull(currentRole.getServerName()) ? "" : currentRole.getServerName());       // 服务器名称
            jsonObject.put("roleid", isBlankOrNull(currentRole.getRoleId()) ? "" : currentRole.getRoleId());               // 角色id
            jsonObject.put("rolename", isBlankOrNull(currentRole.getRoleName()) ? "" : currentRole.getRoleName());       // 角色名称
            jsonObject.put("rolelevel", !isBlankOrNull(currentRole.getRoleLevel()) ? currentRole.getRoleLevel() : "");    // 角色等级
            jsonParams = jsonObject.toString();
            Log.i("dev-test","jsonResult: " + maskSign(jsonParams, vSign));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String format = "https://sdk-h5.gamesdk.example/h5game/index.html?type=opengame&param=%s";
        // Uri.encode escapes the whole JSON, so its braces, quotes and ampersands stay inside the
        // single param value.
        String url = String.format(format, Uri.encode(jsonParams));
        // When SdkConfig reports a debug build, "/test/" is inserted after "/h5game/" to use the
        // test page.
        if (SdkConfig.isDebug(this)) {
            url = url.replace("/h5game/", "/h5game/test/");
        }
        // openedUrl holds the full URL including the query and serves as the reference site for
        // command checks.
        openedUrl = url;
        webView.loadUrl(url);
        // Only the part before "?" is logged, which keeps the parameters and signature out of the
        // debug log.
        SdkLog.debug("open url -> " + url.substring(0, url.indexOf("?")));
    }

    /**
     * 处理本地方法
     **/
    private void handleUrlCommand(String url) {
        // The method name is the text between the first colon and the first question mark, e.g.
        // "suwanclient:close?a=1" gives "close"; without both characters nothing happens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains(":") && url.contains("?")) {
            String methodName = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
            switch (methodName) {
                case "close":
                    // 关闭游戏
                    finish();
                    // finish only schedules teardown, so the status flag is still written after
                    // it.
                    SpUtil.putBoolean(this, OPEN_STATUS_KEY, false);
                    break;
                default:
                    Log.e("调用无效的方法名=", methodName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        gameView = new ScreenWebLayout(this);
        setContentView(gameView);
        // The WebView is taken from the ScreenWebLayout, so it exists before loadGameUrl
        // configures it.
        webView = gameView.webView;
        loadGameUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history when it can, and the key is consumed here in every case
        // instead of being passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
