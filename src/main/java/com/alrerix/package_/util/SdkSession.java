/*
 * Holds the process-wide login and payment session state as one lazily created instance, and turns
 * it into the JSON parameter string sent with login requests. Setters keep the shared paramMap in
 * step as the user, role and hid change. buildLoginParams adds device size, manifest metadata,
 * stored accounts and pay fields to that same map before serializing it. Clearing the user resets
 * the login flags, role and timers, and rewrites the stored account list so no account logs in
 * automatically. The callback getters return empty no-op callbacks when none were set.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdk;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWAppDelegate;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.account.TimerCallback;
import com.alrerix.package_.account.TimerManager;
import com.alrerix.package_.event.InitReturnData;
import com.alrerix.package_.plugin.NetParamsReturnData;
import com.alrerix.package_.role.NullThrower;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkSession {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile SdkSession instance;
    public NetParamsReturnData plugin;
    /**
     * Null until setParamMap is called, and while null the setters skip their map updates. Keys
     * are only overwritten and never removed, apart from sign and time in buildLoginParams.
     */
    public HashMap<String, String> paramMap;
    public InitReturnData actionCallback;
    public SWPay payInfo;
    public SWUser currentUser;
    public boolean initFlag;
    public SWCallback<Void> voidCallback;
    public ICallback<SWUser> userCallback;
    public String hidValue;
    public String sessionToken;
    public String accountName;
    public ICallback<Void> closeCallback;
    public SWRoleEntity currentRole;
    public Boolean landGame = null;
    public boolean readyFlag;
    public boolean autoLoginFlag;
    public View.OnClickListener clickListener;
    public boolean rebateEnabled;
    public Runnable logoutTask, loginFailTask, loginSuccessTask;

    public static SdkSession getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SdkSession.class) {
                if (instance == null) {
                    instance = new SdkSession();
                }
            }
        }
        return instance;
    }

    public SdkSession() {
        new Handler(Looper.getMainLooper());
        rebateEnabled = false;
    }

    public InitReturnData getActionCallback() {
        return actionCallback;
    }


    // 获取当前游戏的名称
    public final String getAppName() {
        PackageManager packageManager = SWAppDelegate.context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(SWAppDelegate.context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A failed package lookup yields the label "Unknown"; an empty label falls back to a fixed
        // prefix plus the package name.
        String AppName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
        if (!TextUtils.isEmpty(AppName)) {
            return AppName;
        }
        return "未知应用名-包名-" + SWAppDelegate.context.getApplicationInfo().packageName;

    }

    public String getSessionToken() {
        return sessionToken;
    }


    public void buildUrl(String path) {
        String.format("%s%s", "https://phalapi.vendor.example/?", path);
    }

    public void setCloseCallback(ICallback<Void> closeCallback) {
        this.closeCallback = closeCallback;
    }


    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public final SWCallback<String> tokenCallback = new SWCallback<String>() {
        @Override
        public void onSuccess(String s) {
            // Success is forwarded only for an empty or null string, and a non-empty token is
            // ignored here; failures are forwarded whenever a callback is set.
            if (TextUtils.isEmpty(s) && voidCallback != null) {
                voidCallback.onSuccess(null);
            }
        }

        @Override
        public void onFail(SWError error) {
            if (voidCallback != null) {
                voidCallback.onFail(error);
            }
        }
    };


    public void setRebateFlag(int flag) {
        // Only exactly 1 enables rebate; 0, 2 or -1 all disable it.
        rebateEnabled = 1 == flag;
    }

    public void setHid(String hid) {
        this.hidValue = hid;
        // Mirrors the hid into the request map so the next serialized parameters carry it; without
        // a map only the field changes.
        if (this.paramMap != null) {
            this.paramMap.put("hid", hid);
        }
    }

    public void setClickListener(View.OnClickListener mClickListener) {
        clickListener = mClickListener;
    }

    public void setLoginState(boolean loginState) {
        autoLoginFlag = loginState;
        // Any call marks the session ready, whatever the auto-login value.
        readyFlag = true;
    }

    public void setUserCallback(ICallback<SWUser> userCallback) {
        this.userCallback = userCallback;
    }

    public void setPayInfo(SWPay payInfo) {
        this.payInfo = payInfo;
    }

    public void setCurrentUser(SWUser currentUser) {
        this.currentUser = currentUser;
        // A null user is the logout path. Notifications are switched off, the flags, hid and role
        // are reset, TimerManager timers are cancelled when the anti-addiction setting is "1", and
        // stored accounts are marked not to auto-login.
        if (currentUser == null) {
            SWQiyuSdk target = SWQiYuImpLoader.getTargetSdk();
            target.toggleNotification(false);

            autoLoginFlag = false;
            readyFlag = false;
            if (getActionCallback() != null && getActionCallback().getIsAntiAddiction().equals("1")) {
                TimerManager.getInstance().cancelAll();
            }

            hidValue = "";
            // With a null role this only clears the field, so the role keys already in paramMap
            // stay.
            setCurrentRole(null);

            if (paramMap == null) {
                return;
            }
            String savingAccountsValue = SharedPrefHelper.getString(SWAppDelegate.context, "SW_saving_accounts");

            if (TextUtils.isEmpty(savingAccountsValue)) {
                return;
            }
            try {

                JSONArray SW_saving_accounts = new JSONArray(savingAccountsValue);

                JSONArray accountsArray = new JSONArray();
                // Each stored account object keeps its fields but gets autoLogin set to the string
                // "false"; e.g. [{"autoLogin":"true"}] is saved back as [{"autoLogin":"false"}].
                for (int i = 0; i < SW_saving_accounts.length(); i++) {
                    JSONObject jsonObject = (JSONObject) SW_saving_accounts.get(i);
                    jsonObject.put("autoLogin", "false");
                    accountsArray.put(jsonObject);

                }
                String accountValue = accountsArray.toString();
                SharedPrefHelper.putString2(SWAppDelegate.context, "SW_saving_accounts", accountValue);
                savingAccountsValue = accountValue;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On a JSON parse error the unchanged stored string is still put into the map.
            paramMap.put("savingAccounts", savingAccountsValue);

        } else {
            if (paramMap == null) {
                return;
            }
            // On the logged-in path, username and the service and rebate flags are refreshed from
            // stored data and manifest metadata. An empty stored account list returns early and
            // leaves any earlier savingAccounts value in the map.
            String username = SharedPrefHelper.getUsername(SWAppDelegate.context);
            paramMap.put("username", username);
            String serviceKey = ChannelHelper.getMetaObject(SWAppDelegate.context, "SW_QY_APPKEY");
            if (!TextUtils.isEmpty(serviceKey)) {
                paramMap.put("serviceOn", "true");
            }
            String RebateV2Value = ChannelHelper.getMetaObject(SWAppDelegate.context, "SW_REBATE_V2");

            if ("true".equalsIgnoreCase(RebateV2Value)) {
                paramMap.put("rebatev2", "true");
            }
            String sw_saving_accounts = SharedPrefHelper.getString(SWAppDelegate.context, "SW_saving_accounts");
            if (TextUtils.isEmpty(sw_saving_accounts)) {
                return;
            }
            paramMap.put("savingAccounts", sw_saving_accounts);
        }
    }

    public void setPlugin(NetParamsReturnData svrState_current) {
        plugin = svrState_current;
    }


    public void setRoleHandler(TimerCallback timerCallback) {
    }

    /**
     * Stores the init data first and then fires the click listener with a null view. The listener
     * can therefore read the new value through getActionCallback, but it must accept a null view.
     */
    public void setActionCallback(InitReturnData bean) {
        actionCallback = bean;
        if (clickListener != null) {
            clickListener.onClick(null);
        }
    }

    public void setVoidCallback(SWCallback<Void> voidCallback) {
        this.voidCallback = voidCallback;
    }

    public void setCurrentRole(SWRoleEntity currentRole) {
        this.currentRole = currentRole;
        if (this.paramMap == null || currentRole == null) {
            return;
        }
        // Null role fields are written as empty strings so every key is present; a null role or
        // null map leaves the existing keys untouched.
        this.paramMap.put("serverid", currentRole.getServerId() == null ? "" : currentRole.getServerId());
        this.paramMap.put("servername", currentRole.getServerName() == null ? "" : currentRole.getServerName());
        this.paramMap.put("roleid", currentRole.getRoleId() == null ? "" : currentRole.getRoleId());
        this.paramMap.put("rolename", currentRole.getRoleName() == null ? "" : currentRole.getRoleName());
        this.paramMap.put("rolelevel", currentRole.getRoleLevel() == null ? "" : currentRole.getRoleLevel());

    }

    public void setLandGame(Boolean isLandGame) {
        this.landGame = isLandGame;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setParamMap(HashMap<String, String> params) {
        this.paramMap = params;
    }

    public String getHid() {
        return hidValue;
    }

    public SWRoleEntity getCurrentRole() {
        return currentRole;
    }

    public NullThrower getExtraHandler() {
        return null;
    }

    public void setDebugFlag(boolean debugFlag) {
    }

    public SWCallback<String> getTokenCallback() {
        return tokenCallback;
    }

    public String getAccountName() {
        return accountName;
    }

    public SWUser getCurrentUser() {
        return currentUser;
    }

    public String buildLoginParams() {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        // Removed so that values from a previous build are not sent along with the new parameters.
        paramMap.remove("sign");
        paramMap.remove("time");
        if (getInstance().isRebateEnabled()) {
            paramMap.put("ptbRebate", "true");
        } else {
            paramMap.put("ptbRebate", "false");
        }
        boolean shouldRequest;
        shouldRequest = SharedPrefHelper.isNeedShowFetchAndroidIdAndMac(SWAppDelegate.context);
        paramMap.put("okNeedShowFetchAndroidIdAndMac", shouldRequest + "");

        String type = ChannelHelper.getMetaObject(SWAppDelegate.context, "SW_CompanyUrlType");
        if (TextUtils.isEmpty(type)) {
            // Used when the manifest entry is missing or empty.
            paramMap.put("companyUrlType", "6");
        } else {
            paramMap.put("companyUrlType", type);
        }
        String serviceKey = ChannelHelper.getMetaObject(SWAppDelegate.context, "SW_QY_APPKEY");
        if (!TextUtils.isEmpty(serviceKey)) {
            paramMap.put("serviceOn", "true");
        }
        String serviceKey2 = ChannelHelper.getMetaObject(SWAppDelegate.context, "SW_REBATE_V2");
        // Compared case-insensitively, so "TRUE" also enables it, whereas fullScreen below needs
        // exactly lowercase "true".
        if ("true".equalsIgnoreCase(serviceKey2)) {
            paramMap.put("rebatev2", "true");
        }
        String username = SharedPrefHelper.getUsername(SWAppDelegate.context);
        if (!TextUtils.isEmpty(username)) {
            paramMap.put("username", username);
        }
        String SW_saving_accounts = SharedPrefHelper.getString(SWAppDelegate.context, "SW_saving_accounts");
        if (!TextUtils.isEmpty(SW_saving_accounts)) {
            paramMap.put("savingAccounts", SW_saving_accounts);
        }

        if (landGame != null && !landGame) {
            paramMap.put("landGame", "true");
        }

        Point outPoint = new Point();
        WindowManager windowManager = (WindowManager) SWAppDelegate.context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize gives the full display size including system decorations; e.g. a 1080 by
        // 2340 display yields screenWidth "1080" and screenHeight "2340".
        windowManager.getDefaultDisplay().getRealSize(outPoint);
        int heightPixels = outPoint.y;
        int widthPixels = outPoint.x;
        paramMap.put("screenHeight", heightPixels + "");
        paramMap.put("screenWidth", widthPixels + "");
        if (currentRole != null) {
            paramMap.put("serverid", currentRole.getServerId() == null ? "" : currentRole.getServerId());
            paramMap.put("servername", currentRole.getServerName() == null ? "" : currentRole.getServerName());
            paramMap.put("roleid", currentRole.getRoleId() == null ? "" : currentRole.getRoleId());
            paramMap.put("rolename", currentRole.getRoleName() == null ? "" : currentRole.getRoleName());
            paramMap.put("rolelevel", currentRole.getRoleLevel() == null ? "" : currentRole.getRoleLevel());
        }
        // Written after the role block, so when an order is set its server and role values replace
        // those of the current role.
        if (payInfo != null) {
            paramMap.put("gamecno", payInfo.getOrderId() == null ? "" : payInfo.getOrderId());
            paramMap.put("productid", payInfo.getProductId() == null ? "" : payInfo.getProductId());
            paramMap.put("extradata",
                    payInfo.getExtraData() == null ? "" : payInfo.getExtraData());
            paramMap.put("productname",
                    payInfo.getProductName() == null ? "" : payInfo.getProductName());
            paramMap.put("serverid",
                    payInfo.getServerId() == null ? "" : payInfo.getServerId());
            paramMap.put("servername",
                    payInfo.getServerName() == null ? "" : payInfo.getServerName());
            paramMap.put("roleid", payInfo.getRoleId() == null ? "" : payInfo.getRoleId());
            paramMap.put("rolename",
                    payInfo.getRoleName() == null ? "" : payInfo.getRoleName());
            paramMap.put("rolelevel", payInfo.getLevel() == null ? "" : payInfo.getLevel());

        }
        String fullScreen = ChannelHelper.getMetaObject(SWAppDelegate.context, "SW_FULL_SCREEN");
        if (!"true".equals(fullScreen)) {
            fullScreen = "false";
        }
        paramMap.put("fullScreen", fullScreen);
        String AppName = getAppName();
        Logger.log("获取到的应用名 == " + AppName);
        paramMap.put("gamename", AppName);
        paramMap.put("sdkVersion", "v3.0");
        paramMap.put("osPlatform", "android");
        // platform, gameid and adid are filled from the channel only when missing or empty, so
        // values the caller already set are kept.
        if (TextUtils.isEmpty(paramMap.get("platform"))) {
            paramMap.put("platform", ChannelHelper.getPlatform(SWAppDelegate.context));
        }
        if (TextUtils.isEmpty(paramMap.get("gameid"))) {
            paramMap.put("gameid", ChannelHelper.getGameId(SWAppDelegate.context));
        }
        if (TextUtils.isEmpty(paramMap.get("adid"))) {
            paramMap.put("adid", ChannelHelper.getSwAdId(SWAppDelegate.context));
        }
        // Serializes the whole map, including keys left over from earlier calls; HashMap gives no
        // fixed key order in the JSON.
        return  new JSONObject(paramMap).toString();

    }


    public ICallback<Void> getCloseCallback() {

        // Without a stored callback, each call returns a new no-op callback that is not saved, so
        // callers never get null.
        if (closeCallback != null) {
            return closeCallback;
        }
        return new ICallback<Void>() {
            @Override
            public void onPositive(Void data) {
            }

            @Override
            public void onNegative(Bundle arg) {
            }
        };
    }

    public boolean isReady() {
        return readyFlag;
    }

    public boolean isAutoLogin() {
        return autoLoginFlag;
    }

    public boolean isInitialized() {
        return initFlag;
    }

    public boolean isRebateEnabled() {
        return rebateEnabled;
    }

    public ICallback<SWUser> getUserCallback() {
        if (userCallback != null) {
            return userCallback;
        }
        return new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser data) {
            }

            @Override
            public void onNegative(Bundle arg) {
            }
        };
    }

    /**
     * Each run method does nothing when its task is unset.
     */
    public void runLogoutTask() {
        if (logoutTask != null) {
            logoutTask.run();
        }
    }

    public NetParamsReturnData getPlugin() {
        return plugin;
    }

    public void runLoginFailTask() {
        if (loginFailTask != null) {
            loginFailTask.run();
        }
    }

    public void runLoginSuccessTask() {
        if (loginSuccessTask != null) {
            loginSuccessTask.run();
        }
    }
}
