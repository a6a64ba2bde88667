/*
 * Hosts a full-screen WebView that shows an H5 login, user-center or pay-center page, picked by
 * the static page mode and extras that launch() stores before starting the activity. setupWebView
 * builds the target address with the session parameter JSON, records it in openedUrl through
 * echoUrl, and loads it. The page calls native code by navigating to URLs containing "suwanclient"
 * or "okgameclient"; the WebViewClient intercepts these, and when the shown page is same-site with
 * openedUrl, handleNativeCall picks a method from the URL and reads its query as JSON. Ad events
 * go the other way through sendAdCallback, and login results are saved by saveAccount and passed
 * to session callbacks before closeActivity fades out and finishes.
 */
package com.alrerix.clogic.in.sdknet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.helper.plugin.ad.AdPlugin;
import com.alrerix.clogic.in.helper.plugin.ad.AdPluginLoader;
import com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp;
import com.alrerix.clogic.in.helper.plugin.cps.CpsPlugin;
import com.alrerix.clogic.in.helper.room.LocalDatabaseHolder;
import com.alrerix.clogic.in.helper.room.PayEntity;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.config2.NetParams;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.PermissionUtil;
import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.OkActivateLoginFlagUtil;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.device.RegisterReportTask;
import com.alrerix.uc.ui.ScreenWebLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch state is passed through static fields rather than Intent extras, so launch() must set
 * them before the activity starts, and a later launch overwrites them for every instance.
 */
public class SdkNetActivity extends Activity {
    /**
     * Set by launch(); when non-null, its "LoginUrl", "UserCenterUrl" or "PayCenterUrl" string
     * replaces the built-in base address, and the session parameters are appended after it.
     */
    private static Bundle launchExtras;
    private ScreenWebLayout splashView;//开屏部分
    private WebView webView;
    /**
     * Holds the placement from the latest playAd call; the ad callback methods use their own
     * parameter of the same name instead of this field.
     */
    private String placementId;
    /**
     * Written only by echoUrl; before any native call runs, the WebView's current URL must be
     * same-site with this value according to ScreenWebLayout.isSameSite.
     */
    private String openedUrl;//本窗口打开的页面，只有同源页面可以调用原生方法
    /**
     * 0 selects the login page and 1 the user center; any other value builds the pay-center
     * address, but only PAYCENTER_PAGE (2) takes the encoded branch that also fades the view in.
     */
    private static int pageMode;
    /**
     * Set to true by the "sdkFinish" native call.
     */
    private boolean sdkFinished = false;//sdk是否调用完成,包括登录界面和充值界面的调用


    /**
     * Creates the layout first because setupWebView reads both splashView and the webView it
     * contains, then registers the ad callback only when the SW_AD_SDK value names the
     * SWTopOnAdImp class exactly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework rejects the
        // feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        splashView = new ScreenWebLayout(this);
        setContentView(splashView);
        // The WebView comes from the layout, so every setting and load below acts on the view that
        // is actually on screen.
        webView = splashView.webView;
        setupWebView();//初始化设置webview
        String configValue = SdkConfig.getMetaDataValue(this, "SW_AD_SDK");
        if (!TextUtils.isEmpty(configValue)) {
            // Matched by the full class name string; any other ad implementation gets no callback
            // from this activity.
            if ("com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp".equals(configValue)) {
                // When the loader returns a plugin it is cast to SWTopOnAdImp and given the
                // callback directly; when it returns null, the callback is registered on SWOutSdk
                // instead.
                AdPlugin adPlugin = AdPluginLoader.getPlugin();
                if (adPlugin != null){
                    ((SWTopOnAdImp) adPlugin).setSdkNetActivityAdCallback(adCallback);
                } else {
                    SWOutSdk.getInstance().setAdCallback(adCallback);
                }
            }
        }
    }

    //广告回调
    private IAdCallback adCallback = new AdCallbackAdapter() {
        @Override
        public void onAdClicked(String placementId) {
            sendAdCallback("onAdClicked", "0", placementId);
        }

        @Override
        public void onAdClosed(String placementId) {
            sendAdCallback("onAdClosed", "0", placementId);
        }

        @Override
        public void onAdFailed(String placementId, String reason) {
            // The failure reason is not forwarded; the page only learns the event type and
            // placement.
            sendAdCallback("onAdFailed", "0", placementId);
        }

        @Override
        public void onAdLoaded(String placementId) {
            sendAdCallback("onAdLoaded", "1", placementId);
        }

        @Override
        public void onAdPlayEnd(String placementId) {
            sendAdCallback("onAdPlayEnd", "1", placementId);
        }

        @Override
        public void onAdPlayStart(String placementId) {
            sendAdCallback("onAdPlayStart", "0", placementId);
        }

        @Override
        public void onAdReward(String placementId) {
            sendAdCallback("onAdReward", "1", placementId);
        }
    };


    /**
     * Back is always consumed: it steps back through WebView history when possible and otherwise
     * does nothing, so the activity is only closed by the page's close-type native calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionUtil so permission requests made from this activity can
        // complete.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 通知h5广告回调函数
     */
    public void sendAdCallback(String type, String adDisplay, String placementId) {
        if (webView != null) {
            String json = "{\"type\":\"" + type + "\",\"addisplay\":\"" + adDisplay
                    + "\",\"placementId\":\"" + placementId + "\"}";
            webView.loadUrl("javascript:adCallback(" + json + ")");
        }
    }


    /**
     * Applies the WebView settings and client first, then chooses and loads the target address for
     * pageMode, so the first navigation already goes through webViewClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Replaces the whole user agent with a fixed value, so pages can only recognise this host
        // by that exact string.
        webSettings.setUserAgentString("h5-swgame"); //android宿主
        webSettings.setSupportZoom(false); //关闭webview的支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);//viewport的标签
        webSettings.setLoadWithOverviewMode(true);//将加载的页面设置成与屏幕大小一样
        webSettings.setDomStorageEnabled(true);//开启DOM存储
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setDatabaseEnabled(true);//开启数据库存储
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        //混合内容只放行图片等被动内容
        if (android.os.Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Pages are never served from cache, so every open fetches the H5 page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        // Returning false from onJsAlert leaves alert() to the WebView's default dialog handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
        // Session parameters as JSON; the login and user-center branches insert this text without
        // URL encoding.
        String paramJsonStr = SdkSessionManager.getInstance().buildParamsJson();
        String targetUrl;
        //跳转判断
        if (pageMode == 0) {//login
            targetUrl = String.format("https://sdk-h5.vendor.example/h5sdk/index.html?type=swLogin&param=%s", paramJsonStr);
            if (launchExtras != null) {
                targetUrl = String.format("%s&param=%s",
                        launchExtras.getString("LoginUrl"), paramJsonStr);
            }

        } else if (pageMode == 1) {//users
            targetUrl = buildUserCenterUrl(paramJsonStr);
        } else { //pay
            // The pay page starts fully transparent and becomes visible only through fadeInView in
            // the branch below.
            splashView.setAlpha(0);

            targetUrl = String.format("https://sdk-h5.vendor.example/h5sdk/index.html?type=swPayCenter&param=%s", paramJsonStr);
            if (launchExtras != null) {
                targetUrl = String.format("%s&param=%s",
                        launchExtras.getString("PayCenterUrl"), paramJsonStr);
            }
        }
        // In debug builds the path segment "/h5sdk/" becomes "/h5sdk/test/"; a configured base
        // without that segment is left unchanged.
        if (SdkConfig.isDebug(this)) {
            targetUrl = targetUrl.replace("/h5sdk/", "/h5sdk/test/");
        }
        // Rebuilds the pay-center address with URL-encoded parameters, discarding the unencoded
        // one built above; {"a":1} becomes %7B%22a%22%3A1%7D. Java guarantees UTF-8 support, so
        // the catch branch with raw parameters does not run in practice.
        if (pageMode == PAYCENTER_PAGE) {
            try {
                String encodePtbJsonStr = URLEncoder.encode(paramJsonStr, "UTF-8");
                targetUrl = String.format("https://sdk-h5.vendor.example/h5sdk/index.html?type=swPayCenter&param=%s", encodePtbJsonStr);
                if (launchExtras != null) {
                    targetUrl = String.format("%s&param=%s",
                            launchExtras.getString("PayCenterUrl"), encodePtbJsonStr);
                }
                if (SdkConfig.isDebug(this)) {
                    targetUrl = targetUrl.replace("/h5sdk/", "/h5sdk/test/");
                }
                // Loading through echoUrl records openedUrl; loading any other way would leave the
                // same-site check comparing against the wrong base.
                String echoUrl = echoUrl(targetUrl);
                webView.loadUrl(echoUrl);
                SdkLog.debug("open url -> " + echoUrl);
                fadeInView();
                return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                targetUrl = String.format("https://sdk-h5.vendor.example/h5sdk/index.html?type=swPayCenter&param=%s", paramJsonStr);
                if (launchExtras != null) {
                    targetUrl = String.format("%s&param=%s",
                            launchExtras.getString("PayCenterUrl"), paramJsonStr);
                }
                if (SdkConfig.isDebug(this)) {
                    targetUrl = targetUrl.replace("/h5sdk/", "/h5sdk/test/");
                }
                String echoUrl = echoUrl(targetUrl);
                webView.loadUrl(echoUrl);
                SdkLog.debug("open url -> " + echoUrl);
                fadeInView();
                return;
            }
        }
        // Login and user-center pages arrive here: loaded with unencoded parameters and without a
        // fade-in, since their view keeps full opacity.
        String echoUrl = echoUrl(targetUrl);
        webView.loadUrl(echoUrl);
        SdkLog.debug("open url -> " + echoUrl);
    }

    /**
     * Two overloads exist: the WebResourceRequest one also hands payment-app URL schemes to the
     * system, while the String one only handles native calls and plain loads. Both return true
     * after loading the URL themselves.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();
            Log.i("sdknet-test", "shouldOverrideUrlLoading");
            // A URL starting with "alipays:" also starts with "alipay", so the first check is
            // covered by the second. The matching URL is opened through an ACTION_VIEW intent
            // posted to the UI thread.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("sdknet-test", "调起支付宝: ");

                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(SdkNetActivity.this, "请下载支付宝");
                }
                return true;
            } else if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("sdknet-test", "调起微信: ");
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.showToast(SdkNetActivity.this, "请下载微信");
                }
                return true;
            } else if (url.contains("suwanclient") || url.contains("okgameclient")) {
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleNativeCall(url);
                return true;
            } else {
                // Every other URL is loaded in this same WebView, so links never leave the
                // activity through the default handling.
                webView.loadUrl(url);
                return true;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below API 21 this defers to the superclass, and otherwise it returns null; either
            // way the WebView loads the resource itself.
            if (Build.VERSION.SDK_INT < 21) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("sdknet-test", "shouldOverrideUrlLoading");
            if (url.contains("suwanclient") || url.contains("okgameclient")) {  // 通过这个字段拦截原生调用
                if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) handleNativeCall(url);
                return true;
            } else {
                webView.loadUrl(url);
                return true;
            }
        }
    };

    /**
     * Takes the method name between the first ':' and the first '?', so "okgameclient:close?"
     * gives "close". Most cases read the text after '?' as JSON, either URL-decoded by decodeParam
     * or raw through echoJsonParam. URLs lacking either character are ignored.
     */
    private void handleNativeCall(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.contains(":") || !url.contains("?")) return;
        int startIndex = url.indexOf(":") + 1;
        int endIndex = url.indexOf("?");
        String method = url.substring(startIndex, endIndex);
        switch (method) {
            case "openService"://联系客服
                openService();
                break;
            case "openUrl"://打开连接
                // echoJsonParam returns its input unchanged, so this JSON must arrive without
                // percent-encoding, unlike the cases that use decodeParam.
                String jsonParam = url.substring(endIndex + 1);

                jsonParam = echoJsonParam(jsonParam);
                Log.i("sdknet-test", "parseMethodForUrl: openUrl = " + jsonParam);
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    String url1 = jsonObject.optString("url");
                    //判断为空时
                    if (TextUtils.isEmpty(url1)) {
                        Log.i("sdknet-test", "parseMethodForUrl: openUrl的url没有值");
                        return;
                    }
                    SdkLog.debug(url1);
                    try {
                        // If no app handles the URL, only an "alipays:" URL gets a toast; any
                        // other URL fails silently.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (url1.startsWith("alipays:"))
                            ToastUtils.showToast(this, "请检查设备是否安装了支付宝应用");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "openQQ"://打开qq联系客服
                jsonParam = url.substring(endIndex + 1);
                String unParamStr = jsonParam;
                // The raw query is kept for logging, while the decoded text is parsed.
                jsonParam = decodeParam(jsonParam);
                Log.i("sdknet-test", "parseMethodForUrl: openQQ = " + unParamStr);

                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    String qqUrl = jsonObject.optString("qqUrl");
                    //判断为空时
                    if (TextUtils.isEmpty(qqUrl)) {
                        return;
                    }
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(qqUrl)));
                    } catch (ActivityNotFoundException e) {
                        if (qqUrl.contains("mqqwpa")) {
                            ToastUtils.showToast(this, "请检查设备是否安装了手机QQ");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // With no goPaySuccess value the page just closes. Otherwise "cno" is required: if it
            // is missing, getString throws, the catch only logs, and the activity stays open
            // without calling the order callback.
            case "closePayCenter":
                unParamStr = url.substring(endIndex + 1);
                jsonParam = decodeParam(unParamStr);
                Log.i("sdknet-test", "parseMethodForUrl: closePayCenter = " + jsonParam);
                try {
                    JSONObject closePayCenterJsonObj = new JSONObject(jsonParam);
                    String goPaySuccess = closePayCenterJsonObj.optString("goPaySuccess");
                    if (TextUtils.isEmpty(goPaySuccess)) {
                        closeActivity();
                    } else {
                        // The order callback gets the order number before the close animation
                        // starts.
                        String cno = closePayCenterJsonObj.getString("cno");
                        SdkSessionManager.getInstance().getOrderCallback().onSuccess(cno);
                        closeActivity();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // cno, price and payType are all read with getString, so if any is missing the whole
            // step is skipped, with no CPS report and no local record.
            case "order"://下单
                unParamStr = url.substring(endIndex + 1);
                jsonParam = decodeParam(unParamStr);
                Log.i("sdknet-test", "parseMethodForUrl: order = " + jsonParam);
                try {
                    JSONObject orderJsonObj = new JSONObject(jsonParam);
                    String cno = orderJsonObj.getString("cno");
                    String priceTemp = orderJsonObj.getString("price");
                    String payType = orderJsonObj.getString("payType");
                    // Drops the fraction without rounding: "6.00" becomes "6" and "12.5" becomes
                    // "12".
                    if (priceTemp.contains(".")) {
                        priceTemp = priceTemp.substring(0, priceTemp.indexOf("."));
                    }
                    //统计上报
                    SWPay swPay = SdkSessionManager.getInstance().getPay();
                    if (swPay != null)
                        swPay.setChannel(payType);//替换渠道名
                    CpsPlugin.getInstance().createOrder(SdkNetActivity.this, swPay, cno, priceTemp, "");
                    PayEntity pay = new PayEntity();
                    SWUser user = SdkSessionManager.getInstance().getUser();
                    // The local payment record is stored only when a session user exists.
                    if (user != null) {
                        pay.setUserId(user.getUserId());
                        pay.setOrderId(cno);
                        pay.setPrice(priceTemp);
                        pay.setPayType(payType);
                        LocalDatabaseHolder.getInstance().getPayDao().insert(pay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "joinQQGroup":
                // The key is the stored user id followed by "_qqGroupKeyCache", so the flag is
                // kept per user.
                SpUtil.putBoolean(this, SpUtil.getUserId(this) + "_qqGroupKeyCache", true);
                SWApplication.sdkDispatcher.openQqGroup(SdkNetActivity.this);
                break;
            case "playAd":
                jsonParam = url.substring(endIndex + 1);
                jsonParam = echoJsonParam(jsonParam);
                Log.i("sdknet-test", "parseMethodForUrl: playAd = " + jsonParam);
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    // Stored in the placementId field; an empty value shows a toast and plays
                    // nothing.
                    placementId = jsonObject.optString("placementId");
                    //判断为空时
                    if (TextUtils.isEmpty(placementId)) {
                        Log.i("sdknet-test", "parseMethodForUrl: playAd 的 placementId 没有值");
                        ToastUtils.showToast(this, "广告位id没有值，请联系技术确认");
                        return;
                    }
                    SWOutSdk.getInstance().playAd(this, placementId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "copyClick":
                jsonParam = url.substring(endIndex + 1);
                jsonParam = decodeParam(jsonParam);
                Log.i("sdknet-test", "parseMethodForUrl: copyClick = " + jsonParam);
                try {
                    JSONObject copyClick = new JSONObject(jsonParam);
                    // optString gives an empty string for missing keys, so the copy still happens
                    // and the toast shows whatever text was supplied.
                    String content = copyClick.optString("content");
                    String toast = copyClick.optString("toastMsg");
                    copyText(content, toast);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "isNewAccountLogin":
                // Saves the account and reports registration, but neither closes the page nor
                // calls the user callback.
                handleAccountLogin(url, endIndex);
                break;
            case "sdkFinish":
                sdkFinished = true;
                break;
            // Both login variants are read the same way, except that only the register variant
            // keeps the token on SWUser and only the plain variant keeps clientstatus; saveAccount
            // receives the token in both cases.
            case "registerLoginCallback":
            case "loginCallback":
                jsonParam = url.substring(endIndex + 1);
                if (TextUtils.isEmpty(jsonParam)) {
                    ToastUtils.showToast(this, "登录信息没有返回");
                    return;
                }
                jsonParam = decodeParam(jsonParam);
                Log.i("sdknet-test", "parseMethodForUrl: loginCallback");
                try {
                    // 注册登录回调带回token，普通登录回调带回clientstatus
                    boolean isRegisterLogin = "registerLoginCallback".equals(method);
                    SWUser swUser = new SWUser();
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    swUser.setAdult(jsonObject.optInt("adult", 0));
                    // Age arrives as a string; a non-numeric value throws NumberFormatException,
                    // which shows a failure toast and leaves the activity open without calling the
                    // user callback.
                    swUser.setAge(Integer.parseInt(jsonObject.optString("age", "0")));
                    swUser.setUserId(jsonObject.optString("rid"));
                    String username = jsonObject.optString("username");
                    swUser.setUserName(username);
                    String token = jsonObject.optString("token");
                    if (isRegisterLogin) {
                        swUser.setToken(token);
                    }
                    swUser.setTime(jsonObject.optString("time", "0"));
                    String isNew = jsonObject.optString("isnew");
                    swUser.setIsNew(isNew);
                    if (!isRegisterLogin) {
                        swUser.setClientstatus(jsonObject.optString("clientstatus"));
                    }
                    swUser.setSign(jsonObject.optString("vsign"));
                    String loginType = jsonObject.optString("loginType", "0");
                    String password = jsonObject.optString("password");
                    String phoneCode = "";
                    // For loginType "2" the phone code is saved in place of the password.
                    if ("2".equals(loginType)){//2 为短信登录
                        phoneCode = jsonObject.optString("phoneCode");
                        saveAccount(username, token, loginType, phoneCode);
                    } else {
                        saveAccount(username, token, loginType, password);
                    }
                    // The account is saved before the callback runs, and the callback runs before
                    // the close animation starts.
                    SdkSessionManager.getInstance().getUserCallback().onPositive(swUser);
                    closeActivity();
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, "登录失败:" + e.getMessage());
                }
                break;
            case "close":
                closeActivity();
                break;
            case "logout":
                // Without a registered void callback, logout does nothing, not even closing. With
                // one, the close animation starts first and the callback runs before the 50 ms
                // fade ends.
                ICallback<Void> voidCallback = SdkSessionManager.getInstance().getVoidCallback();
                if (voidCallback != null) {
                    closeActivity();
                    voidCallback.onPositive(null);
                }
                break;
            case "openUrlWithType":
                jsonParam = url.substring(endIndex + 1);
                jsonParam = decodeParam(jsonParam);
                Log.i("sdknet-test", "parseMethodForUrl: openUrlWithType = " + jsonParam);
                // The JSON is always URL-decoded first. When its "parse" is "noParse", the object
                // is parsed again from the raw query, so the url keeps its percent escapes.
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    String parse = jsonObject.optString("parse");
                    if ("noParse".equals(parse)) {
                        //不进行url解析
                        jsonObject = new JSONObject(echoJsonParam(url.substring(endIndex + 1)));
                    }//默认进行解析
                    String url1 = jsonObject.optString("url");
                    //判断为空时
                    if (TextUtils.isEmpty(url1)) {
                        Log.i("sdknet-test", "parseMethodForUrl: openUrl的url没有值");
                        return;
                    }
                    // A "wenjuan" type sets a per-user flag keyed by the user id followed by
                    // "_questionnaireCache".
                    if ("wenjuan".equals(jsonObject.optString("type"))) {
                        SpUtil.putBoolean(this, SpUtil.getUserId(this) + "_questionnaireCache", true);
                    }
                    SdkLog.debug(url1);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Both paths start an ACTION_VIEW intent whose data is url1; a missing
                        // handler is ignored.
                        if ("true".equals(jsonObject.optString("setData"))) {
                            intent.setData(Uri.parse(url1));
                            startActivity(intent);
                        } else {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url1)));
                        }
                    } catch (ActivityNotFoundException e) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "qiyuUrl":
                jsonParam = url.substring(endIndex + 1);
                // Read raw like openUrl, but the address comes from the "qiyuUrl" key.
                jsonParam = echoJsonParam(jsonParam);
                Log.i("sdknet-test", "parseMethodForUrl: qiyuUrl = " + jsonParam);
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    String url1 = jsonObject.optString("qiyuUrl");
                    //判断为空时
                    if (TextUtils.isEmpty(url1)) {
                        return;
                    }
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url1)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                Log.e("调用无效的方法名=", method);
        }
    }

    /**
     * Puts the text on the clipboard as a plain-text clip labelled "text", then shows the page's
     * toast message even when it is empty.
     */
    private void copyText(String content, String toast) {
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtils.showToast(this, toast);
    }

    private void openService() {
        SWApplication.sdkDispatcher.openCustomerService(SdkNetActivity.this);
    }

    /**
     * Saves the user id and name to preferences before calling registerReport, because
     * isAccountRecorded builds its key from the stored user id. The CPS login report is sent only
     * when isnew equals "1", ignoring case.
     */
    private void handleAccountLogin(String url, int endIndex) {
        String jsonParam;
        jsonParam = url.substring(endIndex + 1);
        if (TextUtils.isEmpty(jsonParam)) return;
        jsonParam = decodeParam(jsonParam);
        Log.i("sdknet-test", "parseMethodForUrl: isNewAccountLogin");
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            String userId = jsonObject.optString("rid");
            String username = jsonObject.optString("username");
            String isNew = jsonObject.optString("isnew");
            SpUtil.setUserId(this, userId);
            SpUtil.setUsername(this, username);//保存userId，username

            registerReport(this);
            if ("1".equalsIgnoreCase(isNew)) {
                //上报
                CpsPlugin.getInstance().reportLogin(this);
            }

            String token = jsonObject.optString("token");
            String loginType = jsonObject.optString("loginType", "0"); //2 为短信登录
            String password = jsonObject.optString("password");
            if ("2".equals(loginType)){//2 为短信登录
                String phoneCode = jsonObject.optString("phoneCode");
                saveAccount(username, token, loginType, phoneCode);
            } else {
                saveAccount(username, token, loginType, password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application-wide context when set, otherwise the activity's application context,
     * and returns if both are missing. The success flag is saved only after the server answers, so
     * a failed report is only logged and the next login tries again.
     */
    private void registerReport(Activity activity) {
        Context appContext = SWApplication.context;
        if (appContext == null) {
            if (activity == null)
                return;
            appContext = activity.getApplicationContext();
        }
        SdkLog.debug("registerReport is called");
        Log.d("sdknet-test", "registerReport is called");
        //防止多次上报
        if (isAccountRecorded(appContext)) {
            SdkLog.debug("this account had registerReport");
            Log.d("sdknet-test", "this account had registerReport");
            return;
        }
        final Context finalAppContext = appContext;
        NetworkClient.request(new RegisterReportTask(appContext), new ICallback<String>() {
            @Override
            public void onPositive(String jsonData) {
                SdkLog.debug("registerReport successfully");
                Log.d("sdknet-test", "registerReport successfully");
                OkActivateLoginFlagUtil.saveRegisterReportFlag(finalAppContext);
            }

            @Override
            public void onNegative(Bundle errorInfo) {
                SdkLog.debug("registerReport failed:" + errorInfo.toString());
                Log.d("sdknet-test", "registerReport failed:" + errorInfo.toString());
            }
        },false);
    }

    /**
     * The key joins game id, ad id and stored user id with no separator: "g1", "a2" and "u3" give
     * "g1a2u3". The account counts as reported only if this equals the stored register flag, and a
     * blank key counts as not reported.
     */
    private boolean isAccountRecorded(Context context) {
        String RegisterReportFlag3 = OkActivateLoginFlagUtil.getRegisterReportFlag(context);
        String username = SpUtil.getUserId(context);
        String reportFlag = String.format("%s%s%s", SdkConfig.getGameId(context),
                SdkConfig.getSwAdId(context), username);
        if (reportFlag == null || "".equals(reportFlag.trim().toString()))
            return false;
        return reportFlag.equals(RegisterReportFlag3);
    }

    /**
     * Text that already contains "\"url\": is returned as-is. Other text is URL-decoded, which
     * also turns '+' into a space, so %7B%22a%22%3A1%7D becomes {"a":1}.
     */
    private String decodeParam(String jsonParam) {
        try {
            if (jsonParam.contains("\"url\":"))
                return jsonParam;
            jsonParam = URLDecoder.decode(jsonParam, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return jsonParam;
    }

    /**
     * Records the address in openedUrl as a side effect; this is what the same-site check in
     * webViewClient compares with.
     */
    private String echoUrl(String targetUrl) {
        openedUrl = targetUrl;
        return targetUrl;
    }

    /**
     * Returns its input unchanged, so call sites using it parse the raw query text.
     */
    private String echoJsonParam(String jsonParam) {
        return jsonParam;
    }

    //    获取当前时间
    @SuppressLint("SimpleDateFormat")
    private String nowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
    }

    /*淡入效果显示页面*/
    private void fadeInView() {
        // Fades from transparent to opaque over 800 ms, matching the alpha of 0 that the pay
        // branch sets before loading.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(splashView, "alpha", 0, 1);
        alpha.setDuration(800);
        alpha.start();
    }

    /**
     * The new instance reads the static fields in onCreate, so they are set here before
     * startActivity. The enter animation is looked up by resource name, and 0 means no exit
     * animation.
     */
    public static void launch(Activity targetActivity, int pageType, Bundle params) {
        launchExtras = params;
        pageMode = pageType;
        targetActivity.startActivity(new Intent(targetActivity, SdkNetActivity.class));
        targetActivity.overridePendingTransition(ResourceUtil.getAnimatorRes(targetActivity, "sw_alpha_show_enter"), 0);
    }

    /**
     * 构建用户中心地址
     */
    private String buildUserCenterUrl(String paramJsonStr) {
        String targetUrl;
        targetUrl = String.format("https://sdk-h5.vendor.example/h5sdk/index.html?type=swUserCenter&param=%s", paramJsonStr);
        if (launchExtras != null) {
            targetUrl = String.format("%s&param=%s",
                    launchExtras.getString("UserCenterUrl"), paramJsonStr);
        }
        //获取服务器返回的url
        NetParams netParamsReturnData = SdkSessionManager.getInstance().getLoginListener();
        if (netParamsReturnData != null) {
            SdkLog.debug("netParamsReturnData != null");
            SdkLog.debug("netParamsReturnData = " + netParamsReturnData.toString());
            if (SdkSessionManager.getInstance().getRole() == null) {//本地没有角色
                SdkLog.debug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() == null");
                if (!TextUtils.isEmpty(netParamsReturnData.getNormalCenterUrl())
                        && netParamsReturnData.getNormalCenterUrl().startsWith("http")) {
                    targetUrl = String.format("%s&param=%s", netParamsReturnData.getNormalCenterUrl(), paramJsonStr);
                }

            } else {//已有角色
                SdkLog.debug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() != null");
                SdkLog.debug("RuntimeCacheHelper.getInstance().isRebateStatus() = "+SdkSessionManager.getInstance().isPtbRebateEnabled());
                if (SdkSessionManager.getInstance().isCpsAttached()) {
                    if (!TextUtils.isEmpty(netParamsReturnData.getCenterUrl())
                            && netParamsReturnData.getCenterUrl().startsWith("http")) {
                        targetUrl = String.format("%s&param=%s", netParamsReturnData.getCenterUrl(), paramJsonStr);
                    }
                } else {
                    //一般游戏
                    if (!TextUtils.isEmpty(netParamsReturnData.getNormalCenterUrl())
                            && netParamsReturnData.getNormalCenterUrl().startsWith("http")) {
                        targetUrl = String.format("%s&param=%s", netParamsReturnData.getNormalCenterUrl(), paramJsonStr);
                    }
                }
            }
        }

        return targetUrl;
    }

    /**
     * Pay-center value of pageMode; setupWebView compares against it to choose the encoded pay
     * branch.
     */
    private static final int PAYCENTER_PAGE = 2;


    //关闭Activity
    private void closeActivity() {
        SdkSessionManager.getInstance().setSdkEnabled(false);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(splashView, "alpha", 1, 0);
        alpha.setDuration(50);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }
        });
        alpha.start();
    }


    /**
     * 保存账号密码 accountJson
     */
    private void saveAccount(String username, String token, String loginType, String password) {
        String accountJsonString = SpUtil.getString(this, "SW_saving_accounts");
        if (!TextUtils.isEmpty(accountJsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(accountJsonString);
                JSONObject jsonObject;
                JSONArray newJsonArray = new JSONArray();
                boolean accountFound = false;
                // Each stored element is cast to JSONObject, so the array must hold only objects;
                // a JSONException stops the loop and nothing is saved.
                for (int index = 0; index < jsonArray.length(); ++index) {
                    jsonObject = (JSONObject) jsonArray.get(index);
                    if (jsonObject.optString("username").equals(username)) {
                        accountFound = true;
                        jsonObject.put("autoLogin", "true");
                        jsonObject.put("token", token);
                        jsonObject.put("time", nowString());
                        if ("2".equals(loginType))
                            jsonObject.put("phoneCode", password);
                        else
                            jsonObject.put("password", password);
                    } else {
                        jsonObject.put("autoLogin", "false");
                    }
                    newJsonArray.put(jsonObject);
                }
                // An unknown username is appended at the end with the secret in both password and
                // phoneCode; with two stored accounts this gives three, and only the new one has
                // autoLogin "true". JSONObject.quote escapes each value.
                if (!accountFound) {
                    String accountJsonStr = String.format("{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\"," +
                                    "\"loginType\":%s,\"time\":\"%s\",\"password\":%s,\"phoneCode\":%s}",
                            JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(loginType), nowString(),
                            JSONObject.quote(password), JSONObject.quote(password));
                    jsonObject = new JSONObject(accountJsonStr);
                    newJsonArray.put(jsonObject);
                }
                SpUtil.putString(this, "SW_saving_accounts", newJsonArray.toString());
                SdkLog.debug("=================================================================");
                SdkLog.debug("saved accounts: " + newJsonArray.length());
                SdkLog.debug("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With nothing stored yet, a one-element array is written directly without parsing.
            String accountJsonStr = String.format("[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\"," +
                            "\"loginType\":%s,\"time\":\"%s\",\"password\":%s,\"phoneCode\":%s}]", JSONObject.quote(username),
                    JSONObject.quote(token), JSONObject.quote(loginType), nowString(), JSONObject.quote(password),
                    JSONObject.quote(password));
            SpUtil.putString(this, "SW_saving_accounts", accountJsonStr);
            SdkLog.debug("saved accounts: 1");
        }
    }
}
