/*
 * Hosts a full-screen WebView that loads the user-center H5 portal and lets pages on the same site
 * call native actions by navigating to special URLs. The WebViewClient catches each navigation.
 * URLs with the client marker go to dispatchUrlMethod only when the showing page is same-site with
 * openedUrl; other URLs load in the same view. The dispatcher takes the method name between the
 * first colon and the first question mark, decodes the JSON payload, and then reports logins,
 * saves accounts in shared preferences, copies text, opens customer service or closes. Page calls
 * set refreshOnResume and backKeyBlocked, which onResume and onKeyDown read. setupWebView needs
 * webView, so it runs only after onCreate builds contentView.
 */
package com.alrerix.clogic.in.h5;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import com.alrerix.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.cppkgkkk.FloatWindowManager;
import com.alrerix.core.user.UserDetailRequest;
import com.alrerix.package_.dialog.PermissionDialog;
import com.alrerix.package_.request.RequestHelper;
import com.alrerix.package_.util.ChannelHelper;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.PermissionUtil;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.SharedPrefHelper;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.package_.webview.WebContainerView;
import com.alrerix.uc.ui.ScreenWebLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each native action is started from page navigation and ends, where it closes, through
 * closeWithAnimation.
 */
public class UserCenterActivity extends Activity {
   /**
    * Container built in onCreate; its alpha is what closeWithAnimation fades.
    */
   public WebContainerView contentView;
   public WebView webView;
   /**
    * Set once in setupWebView and compared with view.getUrl() in both shouldOverrideUrlLoading
    * overloads.
    */
   private String openedUrl;//本窗口打开的页面，只有同源页面可以调用原生方法
   /**
    * Set by the sdkFinish call and never reset here, so after it, every later onResume pushes
    * unread messages again.
    */
   public boolean refreshOnResume = false;
   /**
    * Toggled by the openAgreeDialog and closeAgreeDialog calls; while true, onKeyDown consumes the
    * back key so the activity stays open.
    */
   public boolean backKeyBlocked = false;

   // Dispatches "suwanclient:<method>?<payload>" URLs coming from the H5 page
   public final void dispatchUrlMethod(String url) {
      if (TextUtils.isEmpty(url)) {
         return;
      }
      // Both separators must be present; for "x:close?" the method name is "close" and the payload
      // is empty.
      if (url.contains(":") && url.contains("?")) {
         int start = url.indexOf(":") + 1;
         int end = url.indexOf("?");
         String methodName = url.substring(start, end);
         switch (methodName) {
            case "loginCallback": {
               // The payload is everything after the first question mark; it is URL-decoded before
               // JSON parsing so percent-escaped characters become plain text.
               String infoStr = url.substring(end + 1);
               if (TextUtils.isEmpty(infoStr)) {
                  ToastUtil.showToast(this, "登录信息没有返回");
                  return;
               }
               infoStr = decodeUrl(infoStr);
               Log.i("debug-test", "parseMethodForUrl: loginCallback = " + infoStr);
               try {
                  SWUser user = new SWUser();
                  JSONObject jsonObj = new JSONObject(infoStr);
                  // A missing age becomes "0"; a non-numeric value throws NumberFormatException,
                  // which the catch below shows as a login-failure toast.
                  String age = jsonObj.optString("age", "0");
                  user.setAge(Integer.parseInt(age));
                  user.setUserId(jsonObj.optString("rid"));
                  String userName = jsonObj.optString("username");
                  user.setUserName(userName);
                  String token = jsonObj.optString("token");
                  user.setToken(token);
                  user.setTime(jsonObj.optString("time", "0"));
                  user.setIsNew(jsonObj.optString("isnew"));
                  user.setSign(jsonObj.optString("vsign"));
                  String type = jsonObj.optString("loginType", "0");
                  // loginType defaults to "0"; the account list is updated before the host is told
                  // about the login.
                  saveAccount(userName, token, type);
                  // Expects the session to already hold a user callback, since it is invoked
                  // without a null check.
                  ICallback<SWUser> callback = SdkSession.getInstance().getUserCallback();
                  callback.onPositive(user);
                  closeWithAnimation();
               } catch (JSONException | NumberFormatException e) {
                  e.printStackTrace();
                  ToastUtil.showToast(this, "登录失败:" + e.getMessage());
               }
               return;
            }
            // Parsed the same way as loginCallback, but before reporting success it tries to save
            // a screenshot of the registration screen so the new account details are kept.
            case "registerLoginCallback": {
               String infoStr = url.substring(end + 1);
               if (TextUtils.isEmpty(infoStr)) {
                  ToastUtil.showToast(this, "登录信息没有返回");
                  return;
               }
               infoStr = decodeUrl(infoStr);
               Log.i("debug-test", "parseMethodForUrl: loginCallback = " + infoStr);
               try {
                  SWUser user = new SWUser();
                  JSONObject jsonObj = new JSONObject(infoStr);
                  String age = jsonObj.optString("age", "0");
                  user.setAge(Integer.parseInt(age));
                  user.setUserId(jsonObj.optString("rid"));
                  String userName = jsonObj.optString("username");
                  user.setUserName(userName);
                  String token = jsonObj.optString("token");
                  user.setToken(token);
                  user.setTime(jsonObj.optString("time", "0"));
                  user.setIsNew(jsonObj.optString("isnew"));
                  user.setSign(jsonObj.optString("vsign"));
                  String type = jsonObj.optString("loginType", "0");
                  saveAccount(userName, token, type);
                  // With storage permission the capture runs at once; otherwise a rationale dialog
                  // comes first, and the login is reported whether the permission is then granted
                  // or denied.
                  if (PermissionUtil.hasPermission(UserCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                     captureScreen(new Runnable() {
                        @Override
                        public void run() {
                           ICallback<SWUser> callback = SdkSession.getInstance().getUserCallback();
                           callback.onPositive(user);
                           closeWithAnimation();
                        }
                     });
                  } else {
                     // The system permission request is only made after the user confirms this
                     // dialog.
                     new PermissionDialog(UserCenterActivity.this, "读取手机存储权限，用于保存注册账号截图，避免您因丢失账号造成损失", new PermissionDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(View view) {
                           PermissionUtil.requestPermission(UserCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtil.PermissionCallback() {
                              @Override
                              public void onGranted() {
                                 captureScreen(new Runnable() {
                                    @Override
                                    public void run() {
                                       ICallback<SWUser> callback = SdkSession.getInstance().getUserCallback();
                                       callback.onPositive(user);
                                       closeWithAnimation();
                                    }
                                 });
                              }

                              @Override
                              public void onDenied() {
                                 ICallback<SWUser> callback = SdkSession.getInstance().getUserCallback();
                                 callback.onPositive(user);
                                 closeWithAnimation();
                              }
                           });
                        }
                     }).show();
                  }
               } catch (JSONException | NumberFormatException e) {
                  e.printStackTrace();
                  ToastUtil.showToast(this, "登录失败:" + e.getMessage());
               }
               return;
            }
            // There is no empty check here; an empty or malformed payload fails JSON parsing and
            // is only logged.
            case "copyClick": {
               String infoStr = url.substring(end + 1);
               infoStr = decodeUrl(infoStr);
               Log.i("debug-test", "parseMethodForUrl: copyClick = " + infoStr);
               try {
                  JSONObject jsonObj = new JSONObject(infoStr);
                  String content = jsonObj.optString("content");
                  String toastMsg = jsonObj.optString("toastMsg");
                  copyToClipboard(content, toastMsg);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               return;
            }
            // Nothing happens unless a close callback is registered; the fade starts first, and
            // since it runs asynchronously the callback fires before finish.
            case "logout": {
               ICallback<Void> callback = SdkSession.getInstance().getCloseCallback();
               if (callback != null) {
                  closeWithAnimation();
                  callback.onPositive(null);
               }
               return;
            }
            case "openAgreeDialog": {
               backKeyBlocked = true;
               return;
            }
            case "closeAgreeDialog": {
               backKeyBlocked = false;
               return;
            }
            case "sdkFinish": {
               refreshOnResume = true;
               pushUnreadMessages();
               return;
            }
            case "openService": {
               openCustomerService();
               return;
            }
            case "close": {
               closeWithAnimation();
               return;
            }
            // Unknown method names are logged and ignored.
            default: {
               Log.e("调用无效的方法名=", methodName);
               return;
            }
         }
      }
   }

   /**
    * With rebate enabled, fetches the user's details so the customer-service window gets the total
    * paid amount; otherwise FloatWindowManager.contactService opens the contact path.
    */
   public final void openCustomerService() {
      if (SdkSession.getInstance().isRebateEnabled()) {
         UserDetailRequest request = new UserDetailRequest(this);
         final ICallback<String> callback = new ICallback<String>() {

            @Override
            public void onPositive(String json) {
               String money = "0";
               try {
                  JSONObject jsonObject = new JSONObject(json);
                  // optString returns an empty string when "totalpay" is absent, replacing the "0"
                  // default; "0" stays only when the JSON itself fails to parse.
                  money = jsonObject.optString("totalpay");
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(UserCenterActivity.this, money);
            }

            @Override
            public void onNegative(Bundle bundle) {
               // A failed detail request still opens the window, with an amount of "0".
               SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(UserCenterActivity.this, "0");
            }
         };
         RequestHelper.sendDefaultRequest(request, callback);
      } else {
         FloatWindowManager.contactService(this);
      }
   }

   /**
    * Keeps a JSON array string under SW_saving_accounts; only the entry whose username matches
    * gets autoLogin "true" with a new token and time, and every other entry gets "false". With
    * stored users a and b, logging in as b sets a to false and b to true; logging in as c sets
    * both to false and appends c as true.
    */
   public final void saveAccount(String userName, String token, String loginType) {
      String accounts = SharedPrefHelper.getString(this, "SW_saving_accounts");
      if(!TextUtils.isEmpty(accounts)) {
         try {
            JSONArray accountsJSONArr = new JSONArray(accounts);
            JSONObject accountObj;
            JSONArray newAccountsJSONArray = new JSONArray();
            boolean found = false;
            for(int i = 0; i < accountsJSONArr.length(); i++) {
               // Each stored element is treated as a JSON object; a matched entry keeps its old
               // loginType.
               accountObj = (JSONObject)accountsJSONArr.get(i);
               String userN = accountObj.optString("username");
               if(userN.equals(userName)) {
                  found = true;
                  accountObj.put("autoLogin", "true");
                  accountObj.put("token", token);
                  accountObj.put("time", getCurrentTime());
               }else{
                  accountObj.put("autoLogin", "false");
               }
               newAccountsJSONArray.put(accountObj);
            }
            if (!found) {
               // JSONObject.quote escapes the values and wraps them in quotes, so names with
               // quotes or backslashes still build valid JSON; the time needs no escaping because
               // its pattern holds no quote characters.
               String newAccountStr = String.format("{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}", JSONObject.quote(userName), JSONObject.quote(token), JSONObject.quote(loginType), getCurrentTime());
               JSONObject newAccountObj = new JSONObject(newAccountStr);
               newAccountsJSONArray.put(newAccountObj);
            }

            SharedPrefHelper.putString2(this, "SW_saving_accounts", newAccountsJSONArray.toString());
            Logger.log("=================================================================");
            Logger.log("saved accounts: " + newAccountsJSONArray.length());
            Logger.log("=================================================================");

         } catch (JSONException e) {
            e.printStackTrace();
         }
      }else{
         // With nothing stored yet, a one-element array holding this account is written directly.
         String accountStr = String.format("[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}]", JSONObject.quote(userName), JSONObject.quote(token), JSONObject.quote(loginType), getCurrentTime());
         SharedPrefHelper.putString2(this, "SW_saving_accounts", accountStr);
         Logger.log("saved accounts: 1");
      }
   }

   /**
    * Local time to the second on a 24-hour clock, used as each saved account's time.
    */
   @SuppressLint("SimpleDateFormat")
   public final String getCurrentTime() {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = new Date(System.currentTimeMillis());
      return sdf.format(date);
   }

   /**
    * The clip is labeled "text"; the toast shows the page-supplied message.
    */
   public final void copyToClipboard(String content, String toastMsg) {
      ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData mClipData = ClipData.newPlainText("text", content);
      cmb.setPrimaryClip(mClipData);
      ToastUtil.showToast(this, toastMsg);
   }

   /**
    * Fades contentView from opaque to transparent in 50 ms and calls finish when the fade ends, so
    * code after a call to this still runs while the activity is open.
    */
   public final void closeWithAnimation() {
      ObjectAnimator colorAnim = ObjectAnimator.ofFloat(contentView,"alpha",1.0f, 0f);
      colorAnim.setDuration(50);  // 动画时间
      colorAnim.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            finish();
         }
      });
      colorAnim.start();
   }

   /**
    * The user id goes into the script unquoted, so the id 123 gives getUnreadMessages(123); an
    * empty id sends nothing.
    */
   public final void pushUnreadMessages() {
      String userId = SharedPrefHelper.getUserIdFlag(this);
      Log.i("debug-test", "获取未读信息 ： getUnreadMessageAndSendToH5Sdk: " + userId);
      if (!TextUtils.isEmpty(userId)) {
         webView.loadUrl("javascript:getUnreadMessages(" + userId + ")");
      }
   }

   /**
    * Turns on JavaScript and turns off zoom, DOM storage and caching, so each load fetches fresh
    * content; it also sets a fixed user agent and installs the navigation client.
    */
   @SuppressLint("SetJavaScriptEnabled")
   public final void setupWebView() {
      WebSettings settings = webView.getSettings();
      settings.setDefaultTextEncodingName("UTF-8");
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
      // Returning false from onJsAlert leaves the alert to the WebView's default handling.
      webView.setWebChromeClient(new WebChromeClient() { //对JS消息框处理
         @Override
         public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return false;
         }
      });
      // The login parameters are put into the query string as they are.
      String loginParams = SdkSession.getInstance().buildLoginParams();
      String targetUrl = String.format("https://h5.sdk.example/portal/index.html?type=swUserCenter&param=%s", loginParams);
      if(!ChannelHelper.isDebug(this)){
         targetUrl = String.format("https://h5.sdk.example/portal/index.html?type=swUserCenter&param=%s", loginParams);
      }
      // Recorded before loadUrl so that same-site checks have a reference from the first
      // navigation on.
      openedUrl = targetUrl;
      webView.loadUrl(targetUrl);
      Logger.log("open url -> " + targetUrl);
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Window features must be requested before setContentView, or Android throws at runtime.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
      contentView = new WebContainerView(this);
      setContentView(contentView);
      // The WebView comes from the container, and setupWebView depends on it being set.
      webView = contentView.webView;
      setupWebView();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event){
      if(keyCode == KeyEvent.KEYCODE_BACK){
         // Returning true consumes the back press; other keys, and back while unblocked, go to the
         // default handling.
         if(backKeyBlocked){
            return true;
         }
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Passes results on so the PermissionCallback registered during registerLoginCallback gets
      // onGranted or onDenied.
      PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Refreshes unread counts on return only after the page has sent sdkFinish.
      if (refreshOnResume) {
         pushUnreadMessages();
      }
   }

   /**
    * URLDecoder also turns '+' into a space, so "a%20b+c" becomes "a b c"; if the charset is
    * unsupported the input comes back unchanged.
    */
   public final String decodeUrl(String url) {
      try {
         return URLDecoder.decode(url, "utf-8");
      } catch (UnsupportedEncodingException e) {
         Log.e("中文乱码转换失败", e.getMessage());
      }
      return url;
   }

   /**
    * Initialized with the instance, before onCreate, so it is ready when setupWebView installs it;
    * the request-based overload serves newer API levels and the string one older ones.
    */
   public WebViewClient webViewClient = new WebViewClient(){
      @Override
      @TargetApi(Build.VERSION_CODES.LOLLIPOP)
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         String url = request.getUrl().toString();
         Log.i("debug-test", "shouldOverrideUrlLoading: " + url);
         if(url.contains("suwanclient")) {
            // view.getUrl() is the page now showing, the one that started this navigation; a
            // marker URL from another site is dropped without dispatching.
            if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) dispatchUrlMethod(url);
            return true;
         }
         // Loading in the same view and returning true keeps every link inside this WebView.
         view.loadUrl(url);
         return true;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         Log.i("debug-test", "shouldOverrideUrlLoading: " + url);
         if(url.contains("suwanclient")) {
            if (ScreenWebLayout.isSameSite(view.getUrl(), openedUrl)) dispatchUrlMethod(url);
            return true;
         }
         view.loadUrl(url);
         return true;
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
         // Returning null lets each resource load normally.
         return null;
      }
   };

   /**
    * Turns on the decor view's drawing cache and saves that bitmap; any exception still runs the
    * action so the login completes.
    */
   public final void captureScreen(Runnable action) {
      try {
         // 保存图片到本地
         getWindow().getDecorView().setDrawingCacheEnabled(true);
         saveBitmapToAlbum(UserCenterActivity.this, getWindow().getDecorView().getDrawingCache(), action);
      } catch (Exception e) {
         e.printStackTrace();
         action.run();
      }
   }

   /**
    * Writes a PNG named by the current milliseconds at the external storage root, asks the media
    * scanner to index it, shows a toast and then runs the action; a null activity or bitmap runs
    * the action at once.
    */
   public void saveBitmapToAlbum(Activity activity, Bitmap bmp, Runnable action) {
      if (activity == null || bmp == null) {
         action.run();
         return;
      }
      String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
      File file = new File(path);
      try {
         // A failed create is only logged; opening the stream below decides whether the save goes
         // ahead.
         file.createNewFile();
      } catch (IOException e) {
         e.printStackTrace();
      }
      FileOutputStream fos = null;
      try {
         fos = new FileOutputStream(file);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         action.run();
         return;
      }
      // PNG is lossless, so the quality value of 100 has no effect.
      bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
      try {
         if (fos != null) {
            fos.flush();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
      try {
         if (fos != null) {
            fos.close();
         }
         // The scan broadcast makes the saved file show up in the gallery.
         Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
         scannerIntent.setData(Uri.fromFile(file));
         activity.sendBroadcast(scannerIntent);
         Toast.makeText(activity,"注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
         action.run();
      } catch (IOException e) {
         e.printStackTrace();
         action.run();
      }
   }


}
