/*
 * Adapts the ChannelSdk contract to UCGameSdk. Init, login, logout, exit, role reporting and
 * payment calls are forwarded to UCGameSdk.defaultSdk(), mostly on the activity's UI thread, and
 * the SDK reports results back through the eventReceiver subscriber. After a successful SDK login,
 * validateLogin exchanges the session id with the game server for an SWUser. That user's id is
 * kept in rid and sent with each later PayRequest. pay asks the server for order data and then
 * either hands a signed order to UCGameSdk.pay or, when the server sets change to 1, calls
 * toOriPay, which opens a native or web payment screen. Callbacks passed to init, login and
 * setLogoutCallback are stored in fields and called later from the receiver, so onCreate must
 * register the receiver before those flows can finish.
 */
package com.ixvivia.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.alrerix.clogic.in.ChannelSdk;
import com.alrerix.clogic.in.helper.plugin.ad.AdPluginLoader;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.config2.IntroTask;
import com.alrerix.uc.config2.NetParams;
import com.alrerix.uc.core.ProcessUtil;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.model3.PayNotifyParams;
import com.alrerix.uc.model3.PayOrderParams;
import com.alrerix.uc.pay.PayRequest;
import com.alrerix.uc.login.LoginRequest;
import com.alrerix.uc.net.NetworkClient;

public class SWUCSdk implements ChannelSdk {

    private final String TAG = "SWUCSdk";
    /**
     * Set by setLogoutCallback. logout fires it only when it is given no callback of its own, and
     * the two logout handlers in eventReceiver fire it whenever the SDK reports a logout.
     */
    private ICallback<Void> okLogoutCallback;
    /**
     * Stored by init and called only from the receiver's init handlers; it is null until init
     * runs, which is why those handlers check it.
     */
    private ICallback<Void> initCallback;
    /**
     * Stored by login and used by validateLogin and the login-failure handler; validateLogin calls
     * it without a null check, so login must run before the SDK reports a session.
     */
    private ICallback<SWUser> okLoginCallback;
    /**
     * Set to true when onCreate finishes a re-delivered activity before registering the receiver;
     * onDestroy reads it.
     */
    private boolean mRepeatCreate;
    /**
     * Holds the most recent activity passed to init, onCreate or onResume. toast, the
     * login-success handler and the window-close handler use it because they receive no activity
     * argument.
     */
    private Activity act;
    /**
     * Remains null until validateLogin succeeds, so a pay issued before that sends a null id in
     * PayRequest.
     */
    private String rid; // 二登验证返回的用户 id，支付时上传

    /**
     * Uses the intent's data URI string and falls back to the "data" string extra when the URI
     * string is empty; a null intent yields null. The result is passed to initSdk as pullup_info.
     */
    private String getPullupInfo(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            String dataString = intent.getDataString();
            return TextUtils.isEmpty(dataString) ? intent.getStringExtra("data") : dataString;
        }
    }

    private void printStr(String str) {
        // Writes to System.out with the tag prefix, for example "SWUCSdk => pay: start...".
        System.out.println(String.format("%s => %s", TAG, str));
    }

    /**
     * Finishes a UC payment on the UI thread, combining fields of the server reply with fields
     * decoded from its aligamesinfo JSON.
     */
    private void templateSdkPay(final Activity activity, final SWPay pay, final PayNotifyParams notifyParams) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1. 拿出json 串转出对象
                String json = notifyParams.getAligamesinfo();
                PayOrderParams orderParams = NetworkClient.gson.fromJson(
                        json,
                        PayOrderParams.class
                );

                // Gson returns null for null or empty input, so in that case the raw string is
                // toasted and no payment starts.
                if (orderParams == null) {
                    ToastUtils.showToast(activity, "服务器返回 aligamesinfo 有误 => " + json);
                    return;
                }

                // 2. 继续支付
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("amount", notifyParams.getPrice());
                sdkParams.put("cpOrderId", notifyParams.getCno());
                sdkParams.put("accountId", orderParams.getAccountId());
                sdkParams.put("signType", orderParams.getSignType());
                sdkParams.put("sign", orderParams.getSign());

                printStr("支付的参数 ==》  " + sdkParams.toString());
                // Each of the three SDK exceptions is logged and toasted in the same way; no
                // callback exists here, and on success the outcome arrives through the receiver's
                // pay handlers.
                try {
                    UCGameSdk.defaultSdk().pay(activity, sdkParams);
                } catch (IllegalArgumentException e) {
                    printStr("pay: UC 支付出错 IllegalArgumentException " + e.getMessage());
                    ToastUtils.showToast(activity, "支付失败 => " + e.getMessage());
                } catch (AliNotInitException e) {
                    printStr("pay: UC 支付出错 AliNotInitException " + e.getMessage());
                    ToastUtils.showToast(activity, "支付失败 => " + e.getMessage());
                } catch (AliLackActivityException e) {
                    printStr("pay: UC 支付出错 AliLackActivityException " + e.getMessage());
                    ToastUtils.showToast(activity, "支付失败 => " + e.getMessage());
                }
            }
        });
    }

    public static void toOriPay(final Activity activity, SWPay pay) {
        // The pay is stored in the SdkSessionManager singleton before the config request is sent.
        SdkSessionManager.getInstance().setPay(pay);
        NetworkClient.request(new IntroTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                NetParams params = NetworkClient.gson.fromJson(s, NetParams.class);
                // A null parse does nothing, and so does the request's failure path, so the user
                // gets no feedback in either case.
                if (params != null) {
                    // Only the exact string "1" opens SWPxxActivity; any other value, including
                    // null, launches SdkNetActivity with mode 2 and the three server URLs.
                    if ("1".equals(params.getNativePay())) {
                        SWPxxActivity.start(activity);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("LoginUrl", params.getLoginUrl());
                        bundle.putString("UserCenterUrl", params.getCenterUrl());
                        bundle.putString("PayCenterUrl", params.getPayUrl());
                        SdkNetActivity.launch(
                                activity,
                                2,
                                bundle
                        );
                    }
                }

            }

            @Override
            public void onNegative(Bundle bundle) {
                // Nothing
            }
        });
    }

    private void toast(String str) {
        // Quietly skips empty text, and also skips when no activity has been stored yet.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (act == null) {
            return;
        }
        Toast.makeText(act, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 二登验证
     */
    private void validateLogin(Activity activity, String token, String id) {
        printStr("validateLogin: 二登验证");
        LoginRequest request = new LoginRequest(activity, token, id);
        NetworkClient.request(request, new ICallback<String>() {
            @Override
            public void onPositive(String json) {
                SWUser user = NetworkClient.gson.fromJson(json, SWUser.class);
                if (user == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", -1);
                    bundle.putString("errorMessage", "二登验证返回为空");
                    okLoginCallback.onNegative(bundle);
                    return;
                }
                // rid is assigned before the callback, so a pay started from inside onPositive
                // already carries the id.
                rid = user.getUserId();
                okLoginCallback.onPositive(user);
            }

            @Override
            public void onNegative(Bundle bundle) {
                okLoginCallback.onNegative(bundle);
            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null callback is passed, so the SDK reports its outcome only through
                    // eventReceiver; the window-close handler there kills the app processes.
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (AliLackActivityException e) {
                    printStr("run: UC 退出出错 AliLackActivityException " + e.getMessage());
                } catch (AliNotInitException e) {
                    printStr("run: UC 退出出错 AliNotInitException " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        // 示例
        Bundle bundle = new Bundle();
        bundle.putInt("Age",  20);
        printStr("getRealNameInfo 。。。。。");
        if (callback != null) callback.onPositive(bundle);
    }

    @Override
    public void init(final Activity activity, final ICallback<Void> initCallback) {
        // act and initCallback are stored before the runnable is posted, so the receiver's init
        // handlers find the callback whenever they fire.
        act = activity;
        this.initCallback = initCallback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ParamInfo gameParamInfo = new ParamInfo();
                // The SWUCGameId meta-data must parse as an int; a missing or non-numeric value
                // makes parseInt throw inside the runnable.
                String ucGameIdStr = SdkConfig.getMetaDataValue(activity, "SWUCGameId");

                gameParamInfo.setGameId(Integer.parseInt(ucGameIdStr));
                // Orientation follows the device configuration at the moment init runs, not the
                // manifest setting.
                if (isLandscape(activity)) {
                    gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
                } else {
                    gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
                }

                // 调用初始化方法
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("gameParams", gameParamInfo);
                sdkParams.put("pullup_info", getPullupInfo(activity.getIntent()));

                try {
                    // Only the launch is synchronous; success or failure reaches initCallback
                    // through eventReceiver. If AliLackActivityException is thrown, it is printed
                    // and initCallback is never called.
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isLandscape(Context context) {
        // A null context counts as portrait, and so does any orientation value other than
        // landscape.
        if (context != null) {
            return context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return false;
        }
    }

    @Override
    public void login(final Activity activity, final ICallback<SWUser> okLoginCallback) {
        // Saved before the SDK login because the session id arrives later through the receiver,
        // not as a return value.
        this.okLoginCallback = okLoginCallback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If either exception is thrown it is only printed, and okLoginCallback is
                    // never called.
                    UCGameSdk.defaultSdk().login(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        try {
            // context must be an Activity or the cast throws. The callback fires as soon as logout
            // returns, without waiting for the SDK; when no callback is given, okLogoutCallback is
            // used instead.
            UCGameSdk.defaultSdk().logout((Activity) context, null);
            if (callback != null) {
                callback.onPositive(null);
            } else {
                if (okLogoutCallback != null) {
                    okLogoutCallback.onPositive(null);
                }
            }
        } catch (AliLackActivityException e) {
            printStr("logout: UC 切换用户出错 AliLackActivityException " + e.getMessage());
        } catch (AliNotInitException e) {
            printStr("logout: UC 切换用户出错 AliNotInitException " + e.getMessage());
        }
    }


    @Override
    public boolean needRequirePermission() {
        return false;
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // act is set first so the meta-data lookup and the ad plugin use this activity.
        act = activity;
        String adName = SdkConfig.getMetaDataValue(act, "SW_AD_SDK");
        if (!TextUtils.isEmpty(adName)) {
            // The ad plugin is initialized, with two empty strings, only when SW_AD_SDK names
            // exactly this class string.
            if ("com.ixvivia.template.ad.SWUCAdImpl".equals(adName)) {
                AdPluginLoader.getPlugin().init(activity, "", "");
            }
        }

        // 恢复时不需要初始化
        if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            mRepeatCreate = true;
            activity.finish();
            return;
        }

        // 注册所有的回调事件
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregister is skipped after a create that never registered.
        if (mRepeatCreate) return;
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Keeps act pointing at the foreground activity for the receiver handlers and toast.
        act = activity;
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void openCustomerService(Activity activity) {
        ToastUtils.showToast(activity, "暂无法打开客服");
    }

    @Override
    public void openUserCenter(Activity activity) {
        ToastUtils.showToast(activity, "暂无法打开用户中心");
    }

    @Override
    public void pay(final Activity activity, final SWPay pay) {
        printStr("pay: start...");
        // The channel is set before PayRequest is built, so the server receives "fusionpay".
        pay.setChannel("fusionpay");

        PayRequest request = new PayRequest(
                activity ,
                rid ,
                pay ,
                ""
        );

        NetworkClient.request(request, new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                // 先判断是否需要转向 原支付
                PayNotifyParams payNotifyParams = NetworkClient.gson.fromJson(
                        s,
                        PayNotifyParams.class
                );
                // A null parse is toasted with the raw reply; request failures are ignored.
                if (payNotifyParams == null) {
                    ToastUtils.showToast(activity, "服务器返回支付参数有误 => " + s);
                    return;
                }
                // A change value of 1 switches to toOriPay. Any other value uses the UC flow with
                // the server's signed order.
                if (payNotifyParams.getChange() == 1) {
                    SWUCSdk.this.toOriPay(activity, pay);
                } else {
                    SWUCSdk.this.templateSdkPay(activity, pay, payNotifyParams);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                // Nothing
            }
        });
    }


    @Override
    public void sendRole(Activity activity, final SWRole role) {
        // A null role reports nothing.
        if (role == null) return;

        SDKParams params = new SDKParams();
        params.put("roleId", role.getRoleId());
        params.put("roleName", role.getRoleName());
        String levelTmp = role.getLevel();
        // Level and create time are parsed to Long, and any failure leaves 0: "12" becomes 12,
        // while null, "" or "abc" become 0.
        Long levelResult = 0L;
        try {
            levelResult = Long.valueOf(levelTmp);
        } catch (Exception e) {
        }
        params.put("roleLevel", levelResult);

        String roleCreateTime = role.getRoleCreateTime();
        Long roleCreateTimeResult = 0L;
        try {
            roleCreateTimeResult = Long.valueOf(roleCreateTime);
        } catch (Exception e) {
        }
        params.put("roleCTime", roleCreateTimeResult);
        params.put("zoneId", role.getServerId());
        params.put("zoneName", role.getServerName());

        // Every exception is swallowed, so a reporting failure leaves no trace.
        try {
            UCGameSdk.defaultSdk().submitRoleData(activity, params);
        } catch (Exception e) {
        }
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> okLogoutCallback) {
        // 登出成功回调的对象
        this.okLogoutCallback = okLogoutCallback;
    }

    @Override
    public void setNeedRequirePermission(boolean needRequireCheck){
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        //是否拥有游戏退出框
        return true;
    }

    @Override
    public void h5Init(Activity activity, ICallback<Bundle> callback) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    /**
     * 回调事件
     */
    final SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSuccess() {
            if (initCallback != null) initCallback.onPositive(null);
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            // The failure message is wrapped in a code -1 bundle, the same shape used for login
            // failures.
            if (initCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", -1);
                bundle.putString("errorMessage", msg);
                initCallback.onNegative(bundle);
            }
        }

        @Subscribe(event = 4)
        private void onLoginSuccess(String sid) {
            SdkLog.debug("onLoginSucc ===> sid = " + sid);
            // The sid is passed as both token and id, and act must already be set by init,
            // onCreate or onResume.
            validateLogin(act ,  sid , sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            if(okLoginCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", -1);
                bundle.putString("errorMessage", msg);
                okLoginCallback.onNegative(bundle);
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSuccess() {
            SdkLog.debug("onLogoutSucc");
            // This handler and the next one both fire okLogoutCallback with null, so the game
            // handles either event as a logout.
            if (okLogoutCallback != null) okLogoutCallback.onPositive(null);
        }

        @Subscribe(event = 23)
        private void onLogoutSwitch(String param) {
            SdkLog.debug("onLogoutSwitch");
            if (okLogoutCallback != null) okLogoutCallback.onPositive(null);
        }

        @Subscribe(event = 15)
        private void onSdkWindowClose(String param) {
            //game exit ....
            ProcessUtil.killAppProcesses(act);
        }

        @Subscribe(event = 7)
        private void onPayStart(OrderInfo param) {
        }

        @Subscribe(event = 14)
        private void onExitGame() {
        }

        @Subscribe(event = 8)
        private void onPayResult(OrderInfo param) {
            // The pay-result handler and the pay-failed handler both clear the session's
            // sdkEnabled flag; the pay-start and exit-game handlers do nothing.
            SdkSessionManager.getInstance().setSdkEnabled(false);
        }

        @Subscribe(event = 16)
        private void onPayFailed(String msg) {
            SdkSessionManager.getInstance().setSdkEnabled(false);
        }
    };

}
