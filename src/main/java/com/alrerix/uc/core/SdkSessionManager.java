/*
 * Process-wide singleton holding SDK session state: the current pay and user, the role, login
 * flags, request params, UI config, and callbacks and runnables that other SDK parts register and
 * later invoke. Order handling runs through orderCallback, which schedules a pay-status request
 * for every stored PayEntity once an order comes back. Each request is made by requestCpsReport,
 * which pairs a PayStatusNewTask with a CpsReportCallback that reads pay, payCallback, loggedOut
 * and mainHandler from here. buildParamsJson merges the stored params with manifest metadata,
 * preferences, screen size and role and pay fields into one JSON string. setUser(null) is the
 * logout path.
 */
package com.alrerix.uc.core;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.in.helper.room.LocalDatabaseHolder;
import com.alrerix.clogic.in.helper.room.PayEntity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.uc.adconfig.AdParamItem;
import com.alrerix.uc.config2.NetParams;
import com.alrerix.uc.heartbeat.HeartbeatManager;
import com.alrerix.uc.init.InitResult;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.paystatusnew.PayStatusNewTask;
import com.alrerix.uc.playtime.PlayTimeManager;
import com.alrerix.uc.playtime.TimeListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkSessionManager {
  private static SdkSessionManager instance;

  /**
   * Main-looper handler behind every delayed status check, retry and money report, so those tasks
   * run on the UI thread.
   */
  final Handler mainHandler = new Handler(Looper.getMainLooper());
  private InitResult uiConfig;

  private View.OnClickListener clickListener;
  /**
   * Package-visible so CpsReportCallback can read its context and set the channel;
   * requestCpsReport also reads it, so it must be set before any status check runs.
   */
  SWPay pay;
  private SWUser user;
  private String loginToken;
  private TimeListener dispatcherConfig;
  private ICallback<SWUser> userCallback;
  private Runnable callbackRunnable;
  /**
   * Written only by setUser; CpsReportCallback reads it to skip notifying payCallback after
   * logout.
   */
  boolean loggedOut = false;
  /**
   * Receives each role from setRole through postValue, so observers see the change later on the
   * main thread, with rapid updates possibly merged.
   */
  private final MutableLiveData<SWRoleEntity> roleLiveData;



  private ICallback<Void> voidCallback;
  private SWRoleEntity role;
  private boolean cpsAttached;

  private Runnable cpsAttachBaseContextRunnable;
  private Runnable cpsOnCreateRunnable;
  SWCallback<Void> payCallback;
  private boolean autoLoginEnabled;
  private List<AdParamItem> productList;

  /**
   * Set by setPtbRebate and written into params as the ptbRebate string by buildParamsJson.
   */
  private boolean ptbRebateEnabled = false;
  private boolean loginReady;
  private String channelCode;
  private NetParams loginListener;
  private String hid;
  private HashMap<String,String> params;
  private boolean initialized = false;


  /**
   * Defaults to empty rather than null, so buildParamsJson writes an empty swClipboardText until a
   * value is set.
   */
  private String clipboardText = "";
  private String appLabel = "";
  private boolean sdkEnabled = false;
  private boolean requesting = false;


  private String pxxUiUrl;
  private String userId;

  private HeartbeatManager serviceCallback;

  /**
   * Single shared callback for order creation. An empty result fails payCallback, and a non-empty
   * one triggers status checks for stored orders.
   */
  private final SWCallback<String> orderCallback = new SWCallback<String>() {
    @Override
    public void onSuccess(String data) {
        if (TextUtils.isEmpty(data)) {
            // 没有返回订单
            if (payCallback!=null){
                // Code -1 marks an empty order result rather than a server error; the message is
                // passed to the game unchanged.
                SWError error = new SWError(-1, "没有返回订单");
                payCallback.onFail(error);
            }
        } else {
            // Queries every order still stored in the database, not only the one just returned, so
            // orders left from earlier payments are checked again too.
            List<PayEntity> orders = LocalDatabaseHolder.getInstance().getPayDao().getAll();
            if (orders != null&&orders.size()>0) {
                // Requests are staggered 2 s apart after a 30 s start, so three stored orders are
                // checked at 30000, 32000 and 34000 ms.
                int deleyTime = 0;
                for (int i = 0; i < orders.size(); i++) {
                    final String orderId = orders.get(i).getOrderId();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestCpsReport(orderId, false);
                        }
                    }, 30000 + deleyTime);
                    deleyTime += 2000;
                }

            }
        }
    }

    @Override
    public void onFail(SWError error) {
      if (payCallback!=null){
          payCallback.onFail(error);
      }
    }
  };

  /**
   * Returns the manifest label, or the literal "Unknown" when the package lookup fails; the
   * fallback built from the package name is used only when the label is empty.
   */
  private String queryAppLabel() {
    PackageManager pm = SWApplication.context.getPackageManager();
    ApplicationInfo ai;
    try {
      ai = pm.getApplicationInfo(SWApplication.context.getApplicationInfo().packageName, 0);
    } catch (final PackageManager.NameNotFoundException e) {
      ai = null;
    }
    final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
    if (!TextUtils.isEmpty(applicationName)) {
      return applicationName;
    } else {
      return "未知应用名-包名-" + SWApplication.context.getApplicationInfo().packageName;
    }
  }

  /**
   * Starts an async pay-status request for orderId. isReport becomes the callback's isRetry flag:
   * false from orderCallback and true from RetryReportTask.
   */
  final void requestCpsReport(String orderId, boolean isReport) {
    NetworkClient.requestAsync(new PayStatusNewTask(pay.getContext(), orderId), new CpsReportCallback(this,orderId,isReport));
  }

  /**
   * Looks the row up by orderId and deletes it if present; a missing row is ignored, so repeated
   * calls for one order do nothing after the first.
   */
  final void deleteOrderFromDb(String orderId) {
    PayEntity payEntity = LocalDatabaseHolder.getInstance().getPayDao().findByOrderId(orderId);
    if (payEntity!=null){
      Log.i("dev-test", "deleteOrderFromDb: "+payEntity.toString());
      LocalDatabaseHolder.getInstance().getPayDao().delete(payEntity);
    }
  }

  private SdkSessionManager() {
    roleLiveData = new MutableLiveData<>();

  }

  /**
   * Creates the instance lazily; the second null check inside the class lock stops a thread that
   * waited on the lock from creating another instance.
   */
  public static SdkSessionManager getInstance() {
    if (instance == null) {
      // 双重检查锁定
      synchronized (SdkSessionManager.class) {
        if (instance == null) {
          instance = new SdkSessionManager();
        }
      }
    }
    return instance;
  }

  public void setClipboardText(String clipboardText) {
    this.clipboardText = clipboardText;
  }

  /**
   * Runs the runnable from setCallbackRunnable on the calling thread, or does nothing if none is
   * set.
   */
  public void invokeCallback() {
    Log.i("dev-test", "invokeCallback: ");
    if (callbackRunnable != null) {
      Log.i("dev-test", "invokeCallback: mRunnable.run()");
      callbackRunnable.run();
    }
  }
  public void setCpsAttachBaseContextRunnable(Runnable runnable) {
    this.cpsAttachBaseContextRunnable = runnable;
  }

  public String getChannelCode() {
    return channelCode;
  }

  public void setDispatcherConfig(TimeListener timeListener) {
    this.dispatcherConfig = timeListener;
  }

  public void setCpsOnCreateRunnable(Runnable runnable){
    this.cpsOnCreateRunnable = runnable;
  }

  public TimeListener getDispatcherConfig() {
    return dispatcherConfig;
  }

  public HashMap<String, String> getParams() {
    return params;
  }

  /**
   * Runs the runnable from setCpsAttachBaseContextRunnable synchronously on the caller's thread;
   * nothing happens if none was registered.
   */
  public void invokeCpsAttachBaseContextCallback() {
    Log.i("dev-test", "invokeCpsAttachBaseContextCallback: ");
    if (cpsAttachBaseContextRunnable != null) {
      Log.i("dev-test", "invokeCpsAttachBaseContextCallback:mCpsAttachBaseContext.run()" );
      cpsAttachBaseContextRunnable.run();
    }
  }

  public void setParams(HashMap<String, String> params){
    this.params = params;
  }

  public String getLoginToken() {
    return loginToken;
  }

  /**
   * Storing the config also calls the registered click listener with a null View, so that listener
   * must accept a null argument.
   */
  public void setUiConfig(InitResult initResult) {
    uiConfig = initResult;
    if (clickListener!=null){
      clickListener.onClick(null);
    }
  }

  public String getHid() {
    return hid;
  }

  public void setClickListener(View.OnClickListener clickListener){
    this.clickListener = clickListener;
  }

  public InitResult getUiConfig() {
    return uiConfig;
  }

  public SWPay getPay() {
    return pay;
  }

  public void setAppLabel(String appLabel) {
    this.appLabel = appLabel;
  }

  public void setUserCallback(ICallback<SWUser> callback) {
    this.userCallback = callback;
  }

  public void setChannelCode(String channelCode) {
    this.channelCode = channelCode;
  }

  /**
   * Posts the role to roleLiveData as well, so setRole(null) during logout delivers null to
   * observers.
   */
  public void setRole(SWRoleEntity role) {
    this.role = role;
    this.roleLiveData.postValue(this.role);
  }

  public boolean isCpsAttached() {
    return cpsAttached;
  }

  public SWRoleEntity getRole() {
    return role;
  }

  public boolean isPtbRebateEnabled() {
    return ptbRebateEnabled;
  }

  public boolean isLoginReady() {
    return loginReady;
  }

  /**
   * Setting auto-login either way marks login as ready; only setUser(null) clears loginReady
   * again.
   */
  public void setAutoLoginEnabled(boolean autoLoginEnabled) {
    this.autoLoginEnabled = autoLoginEnabled;
    this.loginReady = true;
  }

  public void setVoidCallback(ICallback<Void> callback) {
    this.voidCallback = callback;
  }

  public void setInitialized(boolean init) {
    this.initialized = init;
  }

  public void setLoginListener(NetParams loginListener) {
    this.loginListener = loginListener;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setPayCallback(SWCallback<Void> payCallback) {
    this.payCallback = payCallback;
  }

  public SWUser getUser() {
    return user;
  }

    public void setCallbackRunnable(Runnable runnable) {
      this.callbackRunnable = runnable;
    }

    /**
     * Appends platformName as the query to a fixed base URL; getPxxUiUrl returns null until this
     * is called.
     */
    public void setPxxUiUrlQuery(String platformName) {
        this.pxxUiUrl = String.format("%s%s", "https://api.example/?", platformName);
    }

  public void setCpsAttached(boolean cps0) {
    this.cpsAttached = cps0;
  }

    /**
     * Mutates the shared params map in place, creating it if null, and then serializes it. Values
     * written here stay in params for later calls and for getParams.
     */
    public String buildParamsJson() {
    if (params == null){
      params = new HashMap<>();
    }
    // Drops sign and time from the map so the returned JSON carries neither.
    params.remove("sign");
    params.remove("time");
    if (SdkSessionManager.getInstance().isPtbRebateEnabled()) {
      params.put("ptbRebate", "true");
    } else {
      params.put("ptbRebate", "false");
    }
    // The boolean is turned into "true" or "false" by string concatenation.
    params.put("okNeedShowFetchAndroidIdAndMac", SpUtil.isNeedShowFetchAndroidIdAndMac(SWApplication.context) + "");

    String metaDataValue = SdkConfig.getMetaDataValue(SWApplication.context, "SW_CompanyUrlType");

    // companyUrlType defaults to "6" when the SW_CompanyUrlType metadata is absent or empty.
    if (TextUtils.isEmpty(metaDataValue)) {
      params.put("companyUrlType", "6");
    } else {
      params.put("companyUrlType", metaDataValue);
    }

    // serviceOn and rebatev2 are only ever added here, never removed, so once present they stay in
    // params across calls.
    if (!TextUtils.isEmpty(SdkConfig.getMetaDataValue(SWApplication.context, "SW_QY_APPKEY"))) {
      params.put("serviceOn", "true");
    }

    // rebatev2 is added when SW_REBATE_V2 equals "true" in any letter case.
    if ("true".equalsIgnoreCase(
        SdkConfig.getMetaDataValue(SWApplication.context, "SW_REBATE_V2"))) {
      params.put("rebatev2", "true");
    }

    String username = SpUtil.getUsername(SWApplication.context);
    if (!TextUtils.isEmpty(username)) {
      params.put("username", username);
    }

    String savingAccounts = SpUtil.getString(SWApplication.context, "SW_saving_accounts");
    // Username and saved accounts are copied only when non-empty, so a value from an earlier call
    // stays in params if the preference is later cleared.
    if (!TextUtils.isEmpty(savingAccounts)) {
      params.put("savingAccounts", savingAccounts);
    }

    // Real display size in pixels, including system bars; a 1080x2400 screen gives screenWidth
    // "1080" and screenHeight "2400".
    Point p = new Point();
    ((WindowManager) SWApplication.context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay()
        .getRealSize(p);
    int notchHeight = p.y;
    int notchWidth = p.x;
    params.put("screenHeight", notchHeight + "");
    params.put("screenWidth", notchWidth + "");

    // Role fields are written first, then overwritten by the pay's server and role fields when a
    // pay is set; each null value becomes an empty string.
    if (role != null) {
      params.put("serverid", role.getServerId() == null ? "" : role.getServerId());
      params.put("servername", role.getServerName() == null ? "" : role.getServerName());
      params.put("roleid", role.getRoleId() == null ? "" : role.getRoleId());
      params.put("rolename", role.getRoleName() == null ? "" : role.getRoleName());
      params.put("rolelevel", role.getRoleLevel() == null ? "" : role.getRoleLevel());
    }
    if (pay != null) {
      params.put("gamecno", pay.getOrderId() == null ? "" : pay.getOrderId());
      params.put("productid", pay.getProductId() == null ? "" : pay.getProductId());
      params.put("extradata", pay.getExtraData() == null ? "" : pay.getExtraData());
      params.put("productname", pay.getProductName() == null ? "" : pay.getProductName());
      params.put("serverid", pay.getServerId() == null ? "" : pay.getServerId());
      params.put("servername", pay.getServerName() == null ? "" : pay.getServerName());
      params.put("roleid", pay.getRoleId() == null ? "" : pay.getRoleId());
      params.put("rolename", pay.getRoleName() == null ? "" : pay.getRoleName());
      params.put("rolelevel", pay.getLevel() == null ? "" : pay.getLevel());
    }



    String fs = SdkConfig.getMetaDataValue(SWApplication.context, "SW_FULL_SCREEN");
    String isFs = "false";
    // fullScreen is "true" only for an exact, case-sensitive "true" metadata value, unlike the
    // case-insensitive SW_REBATE_V2 check.
    if ("true".equals(fs)) {
      isFs = "true";
    }

    params.put("fullScreen", isFs);
    params.put("sdkVersion", "v9.0");
    params.put("osPlatform", "android");
    // platform, gameid and adid come from SdkConfig only when missing or empty, so values a caller
    // already put in params are kept.
    if (TextUtils.isEmpty(params.get("platform"))) {
      params.put("platform", SdkConfig.getPlatform(SWApplication.context));
    }
    if (TextUtils.isEmpty(params.get("gameid"))) {
      params.put("gameid", SdkConfig.getGameId(SWApplication.context));
    }
    if (TextUtils.isEmpty(params.get("adid"))) {
      params.put("adid", SdkConfig.getSwAdId(SWApplication.context));
    }

    params.put("swClipboardText", clipboardText);

    String jsonString = new JSONObject(params).toString();
    return jsonString;
  }

  public boolean isAutoLoginEnabled() {
    return autoLoginEnabled;
  }

  /**
   * Never returns null: without a registered callback it returns a new no-op callback on each
   * call.
   */
  public ICallback<Void> getVoidCallback() {
    if (voidCallback!=null){
      return voidCallback;
    }
    return new ICallback<Void>() {
      @Override
      public void onPositive(Void aVoid) {

      }

      @Override
      public void onNegative(Bundle message) {
         }
    };
  }

    /**
     * Only 1 enables the rebate; any other value, including 0, disables it.
     */
    public void setPtbRebate(int i) {
      ptbRebateEnabled = i == 1;
    }

  public void setLoginToken(String token) {
    this.loginToken = token;
  }

  public NetParams getLoginListener() {
    return loginListener;
  }

  public void setSdkEnabled(boolean sdkEnabled) {
    this.sdkEnabled = sdkEnabled;
  }

  public String getUserId() {
    return userId;
  }

  public void invokeCpsOnCreateCallback() {
    Log.i("dev-test", "invokeCpsOnCreateCallback: ");
    if (cpsOnCreateRunnable!=null){
      Log.i("dev-test", "invokeCpsOnCreateCallback: mCpsOnCreateRunnable.run();");
      cpsOnCreateRunnable.run();
    }
  }

  public SWCallback<String> getOrderCallback() {
    return orderCallback;
  }

  /**
   * The dispatcher's disabled flag overrides sdkEnabled, so the SDK counts as active only when
   * that flag is clear and sdkEnabled is true.
   */
  public boolean isSdkActive() {
    if (SWApplication.sdkDispatcher.disabled){
      return false;
    }
    return sdkEnabled;
  }

  /**
   * Also copies hid into params when params exists; otherwise the value is kept only in the field
   * until buildParamsJson runs.
   */
  public void setHid(String hid) {
    this.hid = hid;
    if (params!=null){
      params.put("hid", hid);
    }
  }

  public List<AdParamItem> getProductList() {
    return productList;
  }

  public String getAppLabel() {
    return appLabel;
  }

  public String getPxxUiUrl() {
    SdkLog.debug("getPxxUiUrl: "+pxxUiUrl);
        return pxxUiUrl;
    }

  public boolean isLoggedOut() {
    return loggedOut;
  }

  public void setPay(SWPay pay) {
    this.pay = pay;
  }

  /**
   * Null means logout. It sets loggedOut, clears the saved flash-login name and token, and resets
   * auto-login and loginReady. It stops play-time polling when anti-addiction is "1", blanks hid
   * and role, and marks each saved account as not auto-login. A non-null user only clears
   * loggedOut.
   */
  public void setUser(SWUser user) {
    this.user = user;
    if (user == null) {
      loggedOut = true;

      SpUtil.putString(SWApplication.context, "SwFlashLoginName","");
      SpUtil.putString(SWApplication.context, "SwFlashLoginToken","");

      autoLoginEnabled = false;
      loginReady = false;

      if (getUiConfig() != null
          && getUiConfig().getIsAntiAddiction() != null
          && getUiConfig().getIsAntiAddiction().equals("1")) {
        PlayTimeManager.getInstance().stopPolling();
      }
      setHid("");
      setRole(null);
      // Saved accounts are rewritten only when params exists; with null params the stored list
      // keeps its autoLogin values.
      if (params != null) {
        String savingAccounts = SpUtil.getString(SWApplication.context, "SW_saving_accounts");
        if (!TextUtils.isEmpty(savingAccounts)) {
          // On a JSONException the preference keeps its old value and params receives the
          // unchanged string.
          try {
            JSONArray jsonArray = new JSONArray(savingAccounts);
            JSONArray accounts1 = new JSONArray();
            for (int i = 0; i <jsonArray.length() ; i++) {
              // Each array element is cast to JSONObject and gets autoLogin set to the string
              // "false".
              JSONObject account = (JSONObject) jsonArray.get(i);
              account.put("autoLogin","false");
              accounts1.put(account);
            }
            savingAccounts = accounts1.toString();
            SpUtil.putString(SWApplication.context, "SW_saving_accounts", savingAccounts);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          params.put("savingAccounts", savingAccounts);
        }
      }
    } else {
        loggedOut = false;
    }
  }

  /**
   * Marks whether an SDK request is in flight (NetworkClient).
   */
  public void setRequesting(boolean requesting) {
    this.requesting = requesting;
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Never returns null; when no callback is registered, a new no-op callback is returned on each
   * call.
   */
  public ICallback<SWUser> getUserCallback() {
    if (userCallback!=null){
      return userCallback;
    }
    return new ICallback<SWUser>() {
      @Override
      public void onPositive(SWUser user) {

      }

      @Override
      public void onNegative(Bundle message) {

      }
    };
  }

  public void setProductList(List<AdParamItem> productList) {
    this.productList = productList;
  }




  /**
   * Exposed as read-only LiveData; values arrive only through setRole.
   */
  public LiveData<SWRoleEntity> getRoleLiveData() {
    return roleLiveData;
  }

    public HeartbeatManager getServiceCallback() {
        return serviceCallback;
    }

    public void setServiceCallback(HeartbeatManager serviceCallback) {
        this.serviceCallback = serviceCallback;
    }
}
