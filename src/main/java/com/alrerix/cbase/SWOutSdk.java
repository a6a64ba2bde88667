/*
 * Acts as the game-facing entry point of the SDK. It converts the game's entities into the
 * internal SWRole and SWPay forms and forwards the calls to the SdkDispatcher captured at
 * construction. Dispatcher results come back as ICallback calls, which are turned into SWCallback
 * successes or SWError failures, often after updating shared SdkSessionManager state such as the
 * user, role, pay callback and SDK-enabled flag. Activity lifecycle, intent, permission and result
 * events go to the dispatcher first and then to CpsPlugin. CpsPlugin is initialised only after the
 * dispatcher's init succeeds.
 */
package com.alrerix.cbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alrerix.clogic.in.SdkDispatcher;
import com.alrerix.clogic.in.helper.marketad.ActionSdk;
import com.alrerix.clogic.in.helper.plugin.cps.CpsPlugin;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;
import com.alrerix.uc.dialog.ConsentDialog;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.model2.ProductData;
import com.alrerix.uc.model2.ProductTask;
import com.alrerix.uc.net.HttpSender;
import com.alrerix.uc.net.NetworkClient;

import java.util.HashMap;
import java.util.Map;

public class SWOutSdk {

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static SWOutSdk instance = null;
    /**
     * Captured once in the constructor, so a later change to SWApplication.sdkDispatcher is not
     * seen by this instance.
     */
    private SdkDispatcher sdkDispatcher;
    /**
     * Receives the logged-in user's age under the key "age" each time login succeeds.
     */
    private Bundle realNameInfo = new Bundle();

    private SWOutSdk() {
        sdkDispatcher = SWApplication.sdkDispatcher;
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test, under the class
     * lock, stops two first callers from each building an object.
     */
    public static SWOutSdk getInstance() {
        if (instance == null) {
            synchronized (SWOutSdk.class) {
                if (instance == null) {
                    instance = new SWOutSdk();
                }
            }
        }

        return instance;
    }

    /**
     * Types 1, 2 and 3, as used by the create, login and level-up senders, also store the entity
     * as the session's current role. Any other type is reported without changing it; for example,
     * getSWRole(5, e) builds an SWRole with report type 5 and leaves SdkSessionManager untouched.
     */
    private SWRole getSWRole(int type, SWRoleEntity roleEntity) {

        //更新SdkSessionManager中的角色Entity
        if (type == 1 || type == 2 || type == 3){
            SdkSessionManager.getInstance().setRole(roleEntity);
        }

        SWRole role = new SWRole();

        role.setReportType(type);
        role.setRoleId(roleEntity.getRoleId());
        role.setRoleName(roleEntity.getRoleName());
        role.setRoleCreateTime(roleEntity.getRoleCreateTime());
        role.setServerId(roleEntity.getServerId());
        role.setServerName(roleEntity.getServerName());
        role.setLevel(roleEntity.getRoleLevel());
        role.setVip(roleEntity.getVipLevel());
        role.setPower(roleEntity.getPower());
        role.setBalance(roleEntity.getBalance());
        role.setCurrency(roleEntity.getCurrency());

        return role;
    }

    /**
     * Reached through handleIntent; the dispatcher sees the intent before CpsPlugin does.
     */
    private void onNewIntent(Intent intent) {
        sdkDispatcher.onNewIntent(intent);
        CpsPlugin.getInstance().onNewIntent(intent);
    }

    /**
     * Two guards run first, then an asynchronous product lookup, and sdkDispatcher.pay is called
     * only from the lookup's success path. The flag set by setSdkEnabled(true) before the request
     * is reset to false on both failure paths and stays set on success.
     */
    private void payInner(final Activity activity, final SWPay pay) {

        Log.i("dev-test", "payInfo --> " + pay.toString());
        // Returns without calling the stored pay callback and without a toast.
        if (SdkSessionManager.getInstance().isSdkActive()) {
            Log.i("dev-test", "SDK页面正在显示中");
            return;
        }

        final String payProductId = pay.getProductId();
        // An empty or null id stops here with a toast. The SDK-enabled flag has not been set yet,
        // so nothing needs resetting.
        if (TextUtils.isEmpty(payProductId)) {
            ToastUtils.showToast(activity, "商品id为空，请研发检查商品id是否已传");
            return;
        }
        SdkSessionManager.getInstance().setSdkEnabled(true);

        // When the SW_CP_ID meta-data equals "10026", the id sent to the server gets the
        // "common.pay." prefix. For example, "gem60" becomes "common.pay.gem60", and the failure
        // toast shows the prefixed id.
        String cpId = SdkConfig.getMetaDataValue(activity, "SW_CP_ID");
        String productId = payProductId;
        if ("10026".equals(cpId)) productId = "common.pay." + payProductId;

        final String finalPayProductId = productId;
        NetworkClient.request(new ProductTask(activity, productId), new ICallback<String>() {

            @Override
            public void onPositive(String productDataStr) {
                // The server's product id, name and price overwrite the values in pay, so
                // sdkDispatcher.pay receives what the server returned, not what the game passed.
                ProductData productData = NetworkClient.gson.fromJson(productDataStr, ProductData.class);
                if (productData != null) {
                    String price = productData.getPrice();
                    String productId = productData.getProductId();
                    String productName = productData.getProductName();
                    String storeCode = productData.getParam();
                    pay.setProductName(productName);
                    pay.setProductId(productId);
                    pay.setPrice(price);
                    pay.setContext(activity.getApplicationContext());
                    // These parameters are built into a query string and stored in the session.
                    // productDesc falls back to a fixed text when the game gave none.
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("s", "PayApi.webPayViewNew");
                    parameters.put("productName", productName);
                    if (!TextUtils.isEmpty(pay.getProductDesc())) {
                        parameters.put("productDesc", pay.getProductDesc());
                    } else {
                        parameters.put("productDesc", "充值");
                    }
                    parameters.put("param", storeCode);
                    parameters.put("price", price);
                    parameters.put("clineVersion", "v9.0");
                    // A failure while building the query is only printed. The payment still goes
                    // on to sdkDispatcher.pay without storing a new query.
                    try {
                        String postData = HttpSender.buildQuery(parameters, true);
                        SdkSessionManager.getInstance().setPxxUiUrlQuery(postData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null product clears the flag set before the request, and no payment is
                    // started.
                    ToastUtils.showToast(activity, "商品查询返回信息有误");
                    SdkSessionManager.getInstance().setSdkEnabled(false);
                    return;
                }
                // Reached only when productData was non-null.
                sdkDispatcher.pay(activity, pay);
            }

            @Override
            public void onNegative(Bundle currencyValue) {
                // A null bundle resets the flag but shows no toast.
                SdkSessionManager.getInstance().setSdkEnabled(false);
                if (currencyValue != null) {
                    ToastUtils.showToast(activity, String.format("%s, 商品id = %s", currencyValue.getString("errorMessage"), finalPayProductId));
                }
            }
        });
    }

    /**
     * On success, CpsPlugin is initialised before the game's callback runs. On failure, the code
     * comes from "code" and the message from "errorMessage".
     */
    private void realInit(Activity activity, SWInitEntity swInitEntity, SWCallback<Void> callback) {
        sdkDispatcher.init(activity, new ICallback<Void>() {
            @Override
            public void onPositive(Void currencyValue) {
                CpsPlugin.getInstance().init(activity);
                if (callback != null) {
                    callback.onSuccess(currencyValue);
                }
            }

            @Override
            public void onNegative(Bundle currencyValue) {
                if (callback != null){
                    // The toast is inside the callback check, so with a null callback a failure
                    // shows nothing.
                    String msgInfo = currencyValue.getString("errorMessage");
                    callback.onFail(new SWError(currencyValue.getInt("code"), msgInfo));
                    if (!TextUtils.isEmpty(msgInfo)){
                        Toast.makeText(activity, msgInfo, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void sendRole(Activity activity, SWRole role) {
        sdkDispatcher.sendRole(activity, role);
    }

    /**
     * 获取实名认证信息
     */
    public void getRealNameInfo(Activity activity, final SWCallback<Bundle> callback) {
        // Failures take their code from "state" rather than "code", unlike init, h5Init and login.
        sdkDispatcher.getRealNameInfo(activity, new ICallback<Bundle>() {
            @Override
            public void onPositive(Bundle currencyValue) {
                if (callback != null) callback.onSuccess(currencyValue);
            }

            @Override
            public void onNegative(Bundle currencyValue) {
                if (callback != null) callback.onFail(new SWError(currencyValue.getInt("state"), currencyValue.getString("errorMessage")));
            }
        });
    }

    /**
     * 初始化游戏H5壳子
     */
    public void h5Init(Activity activity, SWInitEntity swInitEntity, final SWCallback<Bundle> callback) {
        // Reports the dispatcher's bundle unchanged on success. On failure the error code is read
        // from "code".
        sdkDispatcher.h5Init(activity, new ICallback<Bundle>() {
            @Override
            public void onPositive(Bundle currencyValue) {
                if (callback != null) callback.onSuccess(currencyValue);
            }

            @Override
            public void onNegative(Bundle currencyValue) {
                if (callback != null) callback.onFail(new SWError(currencyValue.getInt("code"), currencyValue.getString("errorMessage")));
            }
        });
    }

    public void handleIntent(Intent intent, Activity activity) {
        onNewIntent(intent);
    }

    public boolean hasExitGameDialog(Activity activity) {
        return sdkDispatcher.hasExitGameDialog(activity);
    }

    /**
     * SDK 初始化
     */
    public void init(final Activity activity, final SWInitEntity swInitEntity, final SWCallback<Void> callback) {
        // Channel builds go straight to realInit. Otherwise, when
        // SpUtil.isNeedShowFetchAndroidIdAndMac returns false, a ConsentDialog is shown, and only
        // its click handler marks the preference and starts realInit, so the init callback cannot
        // run before that click. When it returns true, realInit runs at once.
        if (sdkDispatcher.isChannelSdk) {
            realInit(activity, swInitEntity, callback);
        } else {
            boolean isNeedShowFetchAndroidIdAndMac = SpUtil.isNeedShowFetchAndroidIdAndMac(activity);
            //判断是否已经弹出过提示框
            if (!isNeedShowFetchAndroidIdAndMac) {
                ConsentDialog dialog = new ConsentDialog(activity, new ConsentDialog.ConsentListenerAdapter() {
                    @Override
                    public void onClick(View view) {
                        //标记用户已同意
                        SpUtil.markNeedShowFetchAndroidIdAndMac(activity);
                        realInit(activity, swInitEntity, callback);
                    }
                });
                dialog.show();
            } else {
                realInit(activity, swInitEntity, callback);
            }
        }
    }

    public void joinQQGroup(Activity activity) {
        sdkDispatcher.openQqGroup(activity);
    }

    /**
     * 注销
     */
    public void logOut(Context activity, final SWCallback<Void> callback) {
        // On success, the ad API's user id is cleared before the game is told. A null failure
        // bundle becomes SWError code 0 with a fixed message.
        sdkDispatcher.logout(activity, new ICallback<Void>() {
            @Override
            public void onPositive(Void currencyValue) {
                ActionSdk commonAdApi = SWApplication.commonAdApi;
                if (commonAdApi != null) {
                    commonAdApi.setUserId(null);
                }
                if (callback != null) callback.onSuccess(currencyValue);
            }

            @Override
            public void onNegative(Bundle currencyValue) {
                if (callback != null) {
                    if (currencyValue != null) {
                        callback.onFail(new SWError(currencyValue.getInt("state"), currencyValue.getString("errorMessage")));
                    } else {
                        callback.onFail(new SWError(0, "暂无错误信息"));
                    }
                }
            }
        });
    }

    /**
     * 登录
     */
    public void login(final Activity activity, final SWCallback<ResponseLoginData> callback) {
        // With a null callback nothing happens, not even the session update, and a null swUser is
        // ignored. The user goes to the session and RebateSdk before the game's onSuccess;
        // CpsPlugin, the age bundle and the ad API are updated afterwards. An isNew of "1", in any
        // case, reports a registration; anything else, including null, reports a login.
        sdkDispatcher.login(activity, new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser swUser) {
                Log.i("dev-test", "login onPositive");
                if (callback == null) {
                    return;
                }
                if (swUser != null) {
                    SdkSessionManager instance = SdkSessionManager.getInstance();
                    instance.setUser(swUser);
                    String uid = swUser.getUserId();
                    String vsign = swUser.getSign();
                    String username = swUser.getUserName();
                    RebateSdk.getInstance().setUserId(uid);
                    ResponseLoginData responseLoginData = new ResponseLoginData();
                    responseLoginData.setmUid(uid);
                    responseLoginData.setmUsername(username);
                    responseLoginData.setmIsNew(swUser.getIsNew());
                    responseLoginData.setmAge(swUser.getAge());
                    responseLoginData.setmVsign(vsign);
                    responseLoginData.setTime(swUser.getTime());
                    responseLoginData.setClientstatus(swUser.getClientstatus());
                    Log.i("dev-test", "login callback.onSuccess , " + responseLoginData.toString());
                    callback.onSuccess(responseLoginData);
                    CpsPlugin.getInstance().onLogin(activity);
                    realNameInfo.putInt("age", swUser.getAge());
                    ActionSdk commonAdApi = SWApplication.commonAdApi;
                    if (commonAdApi != null) {
                        commonAdApi.setUserId(uid);
                    }
                    String isNew = swUser.getIsNew();
                    if ("1".equalsIgnoreCase(isNew)) {
                        ActionSdk registerAdApi = SWApplication.commonAdApi;
                        if (registerAdApi != null) {
                            registerAdApi.onRegister(activity);
                        }
                    } else {
                        ActionSdk loginAdApi = SWApplication.commonAdApi;
                        if (loginAdApi != null) {
                            loginAdApi.onLogin(activity);
                        }
                    }
                }
            }

            @Override
            public void onNegative(Bundle currencyValue) {
                if (callback == null) {
                    return;
                }
                if (callback != null) {
                    if (currencyValue != null) {
                        String string = currencyValue.getString("errorMessage");
                        // The code is read from "code" here, while logOut and setLogoutListener
                        // read "state".
                        callback.onFail(new SWError(currencyValue.getInt("code"), string));
                    } else {
                        callback.onFail(new SWError(0, "暂无错误信息"));
                    }
                }
            }
        });
    }

    public boolean needRequirePermission() {
        return sdkDispatcher.needRequirePermission();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        sdkDispatcher.onActivityResult(requestCode, resultCode, data);
        CpsPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        sdkDispatcher.onBackPressed(activity);
        CpsPlugin.getInstance().onBackPressed(activity);
    }

    /**
     * Passes a null savedInstanceState to both receivers.
     */
    public void onCreate(Activity activity) {
        onCreate(activity, null);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        sdkDispatcher.onCreate(activity, savedInstanceState);
        CpsPlugin.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onDestroy(Activity activity) {
        sdkDispatcher.onDestroy(activity);
        CpsPlugin.getInstance().onDestroy(activity);
    }

    public void onPause(Activity activity) {
        sdkDispatcher.onPause(activity);
        CpsPlugin.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CpsPlugin.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        sdkDispatcher.onRestart(activity);
        CpsPlugin.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        sdkDispatcher.onResume(activity);
        CpsPlugin.getInstance().onResume(activity);
    }

    public void onStart(Activity activity) {
        sdkDispatcher.onStart(activity);
        CpsPlugin.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        sdkDispatcher.onStop(activity);
        CpsPlugin.getInstance().onStop(activity);
    }

    public void openCustomerService(Activity activity) {
        sdkDispatcher.openCustomerService(activity);
    }

    /**
     * 跳转小游戏
     */
    public void openGame(Activity activity, SWRoleEntity roleInfo, boolean isFullScreen, SWCallback<Bundle> callback) {
        // The game's callback goes to the dispatcher unwrapped, so no SWError conversion happens
        // here.
        sdkDispatcher.openMiniGame(activity, roleInfo, isFullScreen, callback);
    }

    public void openUserCenter(Activity activity) {
        sdkDispatcher.openUserCenter(activity);
    }

    /**
     * 支付
     */
    public void pay(Activity activity, SWPayEntity payEntity, SWCallback<Void> callback) {
        // Copies the entity field by field, with the game's order number stored as orderId. The
        // callback is stored in the session before payInner runs, even if payInner then returns
        // early, and payInner never calls it directly.
        SWPay payInfo = new SWPay();
        payInfo.setRoleId(payEntity.getRoleId());
        payInfo.setRoleName(payEntity.getRoleName());
        payInfo.setServerId(payEntity.getServerId());
        payInfo.setServerName(payEntity.getServerName());
        payInfo.setLevel(payEntity.getRoleLevel());
        payInfo.setVip(payEntity.getVipLevel());
        payInfo.setBalance(payEntity.getBalance());
        payInfo.setCurrency(payEntity.getCurrency());
        payInfo.setProductId(payEntity.getProductId());
        payInfo.setProductName(payEntity.getProductName());
        payInfo.setProductDesc(payEntity.getProductDesc());
        payInfo.setOrderId(payEntity.getGamecno());
        payInfo.setExtraData(payEntity.getExtraData());
        SdkSessionManager.getInstance().setPayCallback(callback);
        payInner(activity, payInfo);
    }

    public void playAd(Activity activity, String key) {
        sdkDispatcher.playAd(activity, key);
    }

    public void sendRoleCreateData(Activity activity, SWRoleEntity roleInfo) {
        // Report type 1, which also stores the role in the session; CpsPlugin is notified after
        // the dispatcher.
        sendRole(activity, getSWRole(1, roleInfo));
        CpsPlugin.getInstance().roleCreate(activity, roleInfo);
    }

    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity roleInfo) {
        // Report type 3, which also stores the role in the session.
        sendRole(activity, getSWRole(3, roleInfo));
        CpsPlugin.getInstance().roleLevelUpdate(activity, roleInfo);
    }

    public void sendRoleLoginData(Activity activity, SWRoleEntity roleInfo) {
        // Report type 2, which also stores the role in the session.
        sendRole(activity, getSWRole(2, roleInfo));
        CpsPlugin.getInstance().roleLogin(activity, roleInfo);
    }

    public void sendScenarioRoleData(Activity activity, SWRoleEntity roleInfo) {
        try {
            Log.i("dev-test", "sendScenarioRoleData: ..........");
            // The type arrives as text. A null or non-numeric value makes parseInt throw, which is
            // caught and printed, so nothing is reported. For example, "4" reports type 4 without
            // touching the session role.
            sendRole(activity, getSWRole(Integer.parseInt(roleInfo.getType()), roleInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdCallback(IAdCallback callback) {
        sdkDispatcher.setAdCallback(callback);
    }

    /**
     * 设置注销监听
     */
    public void setLogoutListener(Context activity, final SWCallback<Void> callback) {
        // Unlike logOut, success here only forwards to the game and does not clear the ad API's
        // user id.
        sdkDispatcher.setLogoutCallback(activity, new ICallback<Void>() {
            @Override
            public void onPositive(Void currencyValue) {
                if (callback != null) callback.onSuccess(currencyValue);
            }

            @Override
            public void onNegative(Bundle currencyValue) {
                if (callback != null) {
                    if (currencyValue != null) {
                        callback.onFail(new SWError(currencyValue.getInt("state"), currencyValue.getString("errorMessage")));
                    } else {
                        callback.onFail(new SWError(0, "暂无错误信息"));
                    }
                }
            }
        });
    }

    public void setNeedRequirePermission(boolean need) {
        sdkDispatcher.setNeedRequirePermission(need);
    }

    /**
     * 退出时请使用该方法进行退出
     */
    public void showExitGameDialog(Activity activity) {
        // Exit is handled entirely by the dispatcher, and CpsPlugin is not notified.
        sdkDispatcher.exit(activity);
    }

}
