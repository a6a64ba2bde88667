/*
 * Hosts a full-screen login WebView that loads the H5 login page and turns its navigations into
 * native actions. The WebView client catches every navigation. URLs containing "suwanclient" go to
 * parseMethodForUrl, which reads a method name and URL-encoded JSON params from the URL. Login
 * callbacks build an SWUser, save the account list in Prefs, notify the LoginManager user callback
 * and fade the window out. Other methods copy to the clipboard, open customer service, report
 * registration or push unread messages into the page. The sdkFinished flag, set when the page
 * reports it has loaded, lets onResume send unread messages again.
 */
package com.alrerix.clogic.in.h5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWAppDelegate;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.internal.net.ApiClient;
import com.alrerix.internal.register.NewAccountTracker;
import com.alrerix.core.register.RegisterReportRequest;
import com.alrerix.core.user.UserDetailRequest;
import com.alrerix.internal.util.GameInfo;
import com.alrerix.internal.util.LoginManager;
import com.alrerix.internal.util.PermissionHelper;
import com.alrerix.internal.util.Prefs;
import com.alrerix.internal.util.ReportFlagStore;
import com.alrerix.internal.util.SdkLog;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.internal.view.LoginLayout;
import com.alrerix.uc.ui.ScreenWebLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5登录窗口 Activity 负责登录窗口的打开和关闭
 */
public class LoginActivity extends Activity {

    /**
     * Base URL of the login page. initWebView appends query parameters to it, and isFromLoginPage
     * compares the current page against it.
     */
    private static final String LOGIN_PAGE_URL = "https://h5-sdk.example/login/index.html";

    /**
     * Root view built in onCreate. It supplies the WebView and is the target of the fade-out
     * animation.
     */
    public LoginLayout contentView;

    // h5-sdk 是否加载完成
    public boolean sdkFinished = false;
    /**
     * Taken from contentView in onCreate, so it is null before then; initWebView and
     * sendUnreadMessages both need it set.
     */
    public WebView webView;
    /**
     * Both overloads route navigation the same way and always return true. Non-callback URLs are
     * therefore loaded again through view.loadUrl instead of by the WebView's default handling.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        // Overload that receives a WebResourceRequest. It reads the URL from the request and
        // applies the same rules as the String overload below.
        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            // Callback URLs run only while the WebView is on the login host; from any other page
            // they are swallowed by returning true. After dispatch, true keeps the WebView from
            // loading the URL.
            if (url.contains("suwanclient")) { // 客户端交互回调
                if (!isFromLoginPage(view)) {
                    return true;
                }
                forwardUrl(LoginActivity.this, url);
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            // Kept in step with the overload above, so both paths accept callbacks only while the
            // login page is showing.
            if (url.contains("suwanclient")) { // 客户端交互回调
                if (!isFromLoginPage(view)) {
                    return true;
                }
                forwardUrl(LoginActivity.this, url);
                return true;
            }
            view.loadUrl(url);
            // 使用WebView加载URL
            return true;
        }

        // Returning null lets the WebView fetch every resource itself; nothing is intercepted.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

    };

    /**
     * Uses the WebView's current URL, the page that started the navigation, and leaves the
     * same-site test to ScreenWebLayout.isSameSite.
     */
    private boolean isFromLoginPage(WebView view) {
        return ScreenWebLayout.isSameSite(view.getUrl(), LOGIN_PAGE_URL);
    }

    /**
     * Fades contentView's alpha from 1 to 0 over 50 ms. finish runs only in onAnimationEnd, so the
     * Activity stays open until the fade completes.
     */
    public final void fadeOutAndFinish() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(contentView, "alpha", 1.0F, 0.0F);
        fadeOut.setDuration(50);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LoginActivity.this.finish();
            }
        });
        fadeOut.start();
    }

    @SuppressLint("SimpleDateFormat")
    public final String getCurrentTime() {
        // Builds a new formatter on each call and uses the default time zone. The result, in the
        // form yyyy-MM-dd HH:mm:ss, is stored as each saved account's time field.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Sends the registration report at most once per matching key. It prefers
     * SWAppDelegate.context and falls back to the activity's application context, returning early
     * when both are null. The request is skipped when isReportRegistered finds the stored flag
     * already matching.
     */
    public final void registerReport(final Activity activity) {
        if (SWAppDelegate.context == null && activity == null) return;
        Context appContext = SWAppDelegate.context != null ? SWAppDelegate.context : activity.getApplicationContext();
        SdkLog.log("registerReport is called");
        Log.d("dev-test", "registerReport is called");
        if (isReportRegistered(appContext)) {
            SdkLog.log("this account had registerReport");
            Log.d("dev-test", "this account had registerReport");
            return;
        }
        RegisterReportRequest request = new RegisterReportRequest(appContext);
        ApiClient.sendRequest(request, new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                SdkLog.log("registerReport successfully");
                Log.d("dev-test", "registerReport successfully");
                ReportFlagStore.saveRegisterReportFlag2(appContext);
            }

            @Override
            public void onNegative(Bundle data) {
                // Nothing is stored on failure, so isReportRegistered stays false and a later call
                // sends the report again.
                SdkLog.log("registerReport failed:" + data.toString());
                Log.d("dev-test", "registerReport failed:" + data.toString());
            }
        }, false);
    }

    /**
     * Returns the input unchanged if the charset is rejected. URLDecoder also turns '+' into a
     * space, so params are decoded as form-encoded text.
     */
    public final String decodeUrl(String originUrl) {
        String newUrl = originUrl;
        try {
            newUrl = URLDecoder.decode(originUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return newUrl;
    }

    /**
     * Static entry used by the WebView client; it only delegates to parseMethodForUrl on the given
     * activity.
     */
    public static void forwardUrl(LoginActivity theActivity, String theUrl) {
        theActivity.parseMethodForUrl(theUrl);
    }

    /**
     * Parses a callback URL of the form scheme:method?params. For example, "suwanclient:close?"
     * gives methodName "close" with empty params. URLs that lack either ':' or '?' are ignored. A
     * message set by a case, or by the exception handler below, is shown as a toast at the end.
     */
    public final void parseMethodForUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        String message = null;
        try {
            if (url.contains(":") && url.contains("?")) {
                // The method name is the text between the first ':' and the first '?'. Params
                // begin just after that '?'.
                int methodNameStart = url.indexOf(":") + 1;
                int methodNameEnd = url.indexOf("?");
                String methodName = url.substring(methodNameStart, methodNameEnd);
                switch (methodName) {
                    case "close":
                        fadeOutAndFinish();
                        break;
                    case "sdkFinish": // h5-sdk加载完成
                        // Set before sending, so onResume keeps resending unread messages once the
                        // page has finished loading.
                        sdkFinished = true;
                        sendUnreadMessages();
                        break;
                    case "openService":
                        openCustomerService();
                        break;
                    case "copyClick":
                        // Params are URL-encoded JSON holding content and toastMsg. optString
                        // gives "" for a missing key, and a JSON error here is only printed, not
                        // shown as a toast.
                        String params = url.substring(methodNameEnd + 1);
                        String decodedParams = decodeUrl(params);
                        Log.i("dev-test", "parseMethodForUrl: copyClick = " + decodedParams);
                        try {
                            JSONObject jsonObject = new JSONObject(decodedParams);
                            String content = jsonObject.optString("content");
                            String toastMsg = jsonObject.optString("toastMsg");
                            copyToClipboard(content, toastMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "isNewAccountLogin":
                        handleNewAccountLogin(url, methodNameEnd);
                        break;
                    case "registerLoginCallback": // 登录回调
                        // registerLoginCallback and loginCallback read the same fields. Both take
                        // the params after the first '?'.
                        String paramsStr = url.substring(methodNameEnd + 1);
                        // Empty params set the toast message and break out of the switch without
                        // notifying any callback.
                        if (TextUtils.isEmpty(paramsStr)) {
                            message = "登录信息没有返回";
                            break;
                        } else {
                            paramsStr = decodeUrl(paramsStr);
                            Log.i("dev-test", "parseMethodForUrl: loginCallback");
                        }
                        SWUser user = new SWUser();
                        JSONObject json = new JSONObject(paramsStr);
                        user.setAdult(json.optInt("adult", 0));
                        // age is read as a string and then parsed. A non-numeric value throws
                        // NumberFormatException, which the handler below turns into a
                        // login-failure toast.
                        user.setAge(Integer.parseInt(json.optString("age", "0")));
                        user.setUserId(json.optString("rid"));
                        String userName = json.optString("username");
                        user.setUserName(userName);
                        String token = json.optString("token");
                        user.setToken(token);
                        user.setTime(json.optString("time", "0"));
                        user.setIsNew(json.optString("isnew"));
                        user.setSign(json.optString("vsign"));
                        // The account is saved before the user callback is told, and the window
                        // fades out last.
                        saveAccount(userName, token, json.optString("loginType", "0"));
                        // The callback is used without a null check, so one must be registered
                        // with LoginManager before the page can complete a login.
                        LoginManager.getInstance().getUserCallback().onPositive(user);
                        fadeOutAndFinish();
                        break;
                    case "loginCallback": // 登录回调
                        // Gives the same index as methodNameEnd + 1, since both use the first '?'.
                        int start = url.indexOf("?") + 1;
                        paramsStr = url.substring(start);
                        if (TextUtils.isEmpty(paramsStr)) {
                            message = "登录信息没有返回";
                            break;
                        } else {
                            paramsStr = decodeUrl(paramsStr);
                            Log.i("dev-test", "parseMethodForUrl: loginCallback");
                        }
                        user = new SWUser();
                        json = new JSONObject(paramsStr);
                        user.setAdult(json.optInt("adult", 0));
                        user.setAge(Integer.parseInt(json.optString("age", "0")));
                        user.setUserId(json.optString("rid"));
                        userName = json.optString("username");
                        user.setUserName(userName);
                        token = json.optString("token");
                        user.setToken(token);
                        user.setTime(json.optString("time", "0"));
                        user.setIsNew(json.optString("isnew"));
                        user.setSign(json.optString("vsign"));
                        saveAccount(userName, token, json.optString("loginType", "0"));
                        LoginManager.getInstance().getUserCallback().onPositive(user);
                        fadeOutAndFinish();
                        break;
                    case "logout": //退出登录
                        // The window closes and the callback fires only when a close callback is
                        // registered; otherwise logout does nothing here.
                        ICallback<Void> responseCallback = LoginManager.getInstance().getCloseCallback();
                        if (responseCallback != null) {
                            fadeOutAndFinish();
                            responseCallback.onPositive(null);
                        }
                        break;
                    default:
                        // Unknown names are only logged; no toast is shown.
                        Log.e("调用无效的方法名=", methodName);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            message = "登录失败:" + e.getMessage();
        }
        if (message != null) {
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * Takes the params after the first '?' and returns with nothing stored when they are empty. It
     * stores rid and username in Prefs and calls registerReport. It sends a new-account report
     * only when isnew equals "1", ignoring case, and then saves the account with its token and
     * loginType.
     */
    public final void handleNewAccountLogin(String argsString, int methodNameEnd) {
        String paramsStr = argsString.substring(methodNameEnd + 1);
        if (TextUtils.isEmpty(paramsStr)) return;
        paramsStr = decodeUrl(paramsStr);
        Log.i("dev-test", "parseMethodForUrl: isNewAccountLogin");
        try {
            JSONObject jsonObject = new JSONObject(paramsStr);
            String rid = jsonObject.optString("rid");
            String username = jsonObject.optString("username");
            String isNew = jsonObject.optString("isnew");
            Prefs.setUserId(this, rid);
            Prefs.setUsername(this, username);
            registerReport(this);
            if ("1".equalsIgnoreCase(isNew)) {
                // 新账号注册
                NewAccountTracker.getInstance().reportNewAccount(this);
            }
            saveAccount(username, jsonObject.optString("token"), jsonObject.optString("loginType", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts content on the primary clip under the label "text", then shows toastMsg, which may be
     * empty if the page omitted it.
     */
    public final void copyToClipboard(String content, String toastMsg) {
        //复制
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将内容复制到剪贴板
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtil.showToast(this, toastMsg);
    }

    /**
     * Keeps a JSON array of saved accounts under SW_saving_accounts. Only the latest login has
     * autoLogin "true". For a known username, token and time are refreshed but the stored
     * loginType is kept. Every other entry is set to "false", and an unknown username is appended
     * at the end. Example: stored [a, b], then a login as c gives [a(false), b(false), c(true)].
     */
    public final void saveAccount(String username, String token, String loginType) {
        String accounts = Prefs.getString(this, "SW_saving_accounts");
        if (TextUtils.isEmpty(accounts)) {
            // The first save builds the array by text formatting, with each value quoted as a JSON string.
            String format = "[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}]";
            accounts = String.format(format, JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(loginType), getCurrentTime());
            Prefs.putString2(this, "SW_saving_accounts", accounts);
            SdkLog.log("saved account: " + username);
        } else {
            try {
                // A stored string that is not a valid JSON array throws JSONException, which is
                // printed and leaves the saved list unchanged.
                JSONArray jsonArray = new JSONArray(accounts);
                JSONArray newJsonArray = new JSONArray();
                boolean found = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String oldUsername = jsonObject.optString("username");
                    // Matching is by exact, case-sensitive username.
                    if (oldUsername.equals(username)) {
                        found = true;
                        jsonObject.put("autoLogin", "true");
                        jsonObject.put("token",token);
                        jsonObject.put("time", getCurrentTime());
                    } else {
                        jsonObject.put("autoLogin", "false");
                    }
                    newJsonArray.put(jsonObject);
                }
                if (!found) {
                    String format = "{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}";
                    String newObjStr = String.format(format, JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(loginType), getCurrentTime());
                    JSONObject newJsonObject = new JSONObject(newObjStr);
                    newJsonArray.put(newJsonObject);
                }
                Prefs.putString2(this, "SW_saving_accounts", newJsonArray.toString());
                SdkLog.log("=================================================================");
                SdkLog.log("saved accounts: " + newJsonArray.length());
                SdkLog.log("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the key by joining game id, ad id and stored user id with no separator, then compares
     * it to the saved report flag. A blank key returns false, so registerReport sends the request.
     */
    public final boolean isReportRegistered(Context context) {
        String lastAccount = ReportFlagStore.getRegisterReportFlag2(context);
        String accountId = Prefs.getStoredUserId(context);
        String currAccount = String.format("%s%s%s", GameInfo.getGameId(context), GameInfo.getSwAdId(context), accountId);
        if (currAccount == null || "".equals(currAccount.trim().toString())) {
            return false;
        }
        return currAccount.equals(lastAccount);
    }

    /**
     * Injects the stored value as a raw argument to the page's getUnreadMessages function, so it
     * must already be a valid JavaScript literal. Nothing is sent when the value is empty.
     */
    public final void sendUnreadMessages() {
        String unreadMessages = Prefs.getUserIdFlag(LoginActivity.this);
        Log.i("dev-test", "获取未读信息 ： getUnreadMessageAndSendToH5Sdk: " + unreadMessages);
        if (TextUtils.isEmpty(unreadMessages)) return;
        webView.loadUrl("javascript:getUnreadMessages(" + unreadMessages + ")");

    }

    /**
     * Turns JavaScript on and zoom, wide viewport and DOM storage off, disables caching, attaches
     * both clients, then loads the login page with type=swLogin and the LoginManager params.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // 设置可以运行JS
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("h5-lorvovo");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setDomStorageEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        // Returning false leaves alert display to the WebView's default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
        String loginParams = LoginManager.getInstance().buildLoginParams();
        // loginParams is inserted without URL encoding, so it must already be valid in a query
        // string.
        String url = String.format(LOGIN_PAGE_URL + "?type=swLogin&param=%s", loginParams);
        webView.loadUrl(url);
        SdkLog.log("open url -> " + url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        contentView = new LoginLayout(this);
        setContentView(contentView);
        // The WebView must be taken from the layout before initWebView, which configures and loads
        // it.
        webView = contentView.webView;
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the login window closes only through a page callback such as close
        // or a login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 屏蔽Back键处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionHelper after the default handling.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the page has sent sdkFinish, since before that it has not reported that it
        // is ready.
        if (sdkFinished) {
            sendUnreadMessages();
        }
    }

    /**
     * Fetches the user detail so that totalpay can be passed to the customer service window. A
     * parse error passes "0", and a failed request also opens the window with "0", so the window
     * opens whether or not the request succeeds.
     */
    public final void openCustomerService() {
        ApiClient.sendRequest(new UserDetailRequest(this), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                String totalPay;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    totalPay = jsonObject.optString("totalpay");
                } catch (JSONException e) {
                    e.printStackTrace();
                    totalPay = "0";
                }
                SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(LoginActivity.this, totalPay);
            }

            @Override
            public void onNegative(Bundle data) {
                SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(LoginActivity.this, "0");
            }
        });
    }
}
