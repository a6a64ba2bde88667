/*
 * Routes each ChannelSdk call either to the default SDK or to currentSdk, the SDK picked for the
 * configured platform. The choice depends on isChannelSdk, which the constructor sets to false for
 * the five built-in platform names and to true for any other name. Init runs as a chain of
 * callbacks: in channel mode the channel SDK initializes first, then the default SDK, then an
 * optional intro video. After that, finishInit or notifyResult calls the caller's callback and
 * runs any pending ready listener, which login uses to wait for init. These steps set shared state
 * (initialized, videoShown, loggedIn) that later calls read, and they rely on activity, which
 * onCreate must set beforehand.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alrerix.clogic.in.helper.plugin.ad.AdPluginLoader;
import com.alrerix.clogic.in.helper.plugin.mdid.DeviceIdentifierHelper;
import com.alrerix.clogic.in.sdknet.opengame.MiniGameListData;
import com.alrerix.clogic.in.sdknet.opengame.MiniGameListRequest;
import com.alrerix.clogic.in.sdknet.opengame.SWGameActivity;
import com.alrerix.clogic.in.task.SWVideoActivity;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.onekey.LoginSdkRegistry;
import com.alrerix.uc.piling.SensorPilingHelper;
import com.alrerix.uc.reflect.SdkReflectHelper;
import com.alrerix.uc.service.CustomerServiceTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Dispatches SDK lifecycle and callback events to the appropriate channel SDK.
 */
public class SdkDispatcher implements ChannelSdk {

    /**
     * SDK instances keyed by name; a stored null marks a name whose class could not be created.
     */
    private final Map<String, ChannelSdk> channelCache = new HashMap<>();
    /**
     * Maps a platform or registered name to a class name; all five built-in names map to the same
     * class.
     */
    private final Map<String, String> sdkClassNames = new HashMap<>();
    /**
     * Target for calls in channel mode; it stays null when the platform has no usable class entry.
     */
    ChannelSdk currentSdk = null;
    public boolean isChannelSdk = false;
    /**
     * Read by InitTask (fusion init) and SdkSessionManager.isSdkActive.
     */
    public boolean isFusion = false;
    public boolean disabled = false;
    /**
     * Set only after the channel SDK's init succeeds, and channel-mode login waits for it; the
     * non-channel init path never sets it.
     */
    boolean initialized = false;
    /**
     * Set by a successful login; onResume checks it before restarting sensor polling.
     */
    private boolean loggedIn;
    /**
     * Holds at most one pending action, which runs once when init completes.
     */
    private View.OnClickListener onReadyListener;
    /**
     * The caller's init callback, held while the intro video plays and completed in
     * onActivityResult.
     */
    private ICallback<Void> videoCallback;
    /**
     * Set once the video activity has returned, so that any later init skips the video.
     */
    private boolean videoShown = false;

    /**
     * Set in onCreate and used to launch the video, to store login details and to poll in
     * onResume.
     */
    public Activity activity;

    public SdkDispatcher(Context context) {
        Log.i("xqx-test", "SdkDispatcher: constructor");
        sdkClassNames.put("lorvovo", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("cycps", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("hnaw", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("taptap", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("hykb", "com.alrerix.clogic.in.AlreRix");
        String platform = SdkConfig.getPlatform(context);
        // Names are compared ignoring case, so "taptap" or "TapTap" both give false and send calls
        // to the default SDK, while any other name, such as "oppo", gives true.
        isChannelSdk = !(platform.equalsIgnoreCase("lorvovo")
                || platform.equalsIgnoreCase("cycps")
                || platform.equalsIgnoreCase("taptap")
                || platform.equalsIgnoreCase("hykb")
                || platform.equalsIgnoreCase("hnaw"));
        // The map lookup here is case-sensitive. For a platform with no entry the class name is
        // null, creation fails, and currentSdk stays null until registerSdk supplies a class. A
        // built-in name other than "lorvovo" gets its own instance, separate from the default one.
        currentSdk = getSdkInstance(platform, sdkClassNames.get(platform));
    }

    /**
     * The default SDK is always the "lorvovo" entry, created on first use and then reused.
     */
    final ChannelSdk getDefaultSdk() {
        return getSdkInstance("lorvovo", sdkClassNames.get("lorvovo"));
    }

    /**
     * Returns the cached instance for sdkName, or creates one by reflection through its
     * no-argument constructor. Any failure is printed and leaves sdk null, and that null is still
     * cached, so later lookups of the same name return null without trying again. The unchecked
     * cast lets a caller assign the result to any ChannelSdk subtype.
     */
    private <T extends ChannelSdk> T getSdkInstance(String sdkName, String className) {
        ChannelSdk sdk = channelCache.get(sdkName);
        if (sdk == null) {
            try {
                sdk = (ChannelSdk) Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            channelCache.put(sdkName, sdk);
        }
        return (T) sdk;
    }

    /**
     * The caller's callback runs first, then the pending listener. The listener is cleared before
     * it runs, so it fires once, and a listener registered from inside its own onClick stays
     * pending for the next completion.
     */
    private void finishInit(Void result, ICallback<Void> callback) {
        callback.onPositive(result);
        View.OnClickListener listener = onReadyListener;
        onReadyListener = null;
        if (listener != null) {
            listener.onClick(null);
        }
    }

    /**
     * Same completion step as finishInit, for the Bundle-typed h5 init chain.
     */
    final void notifyResult(Bundle bundle, ICallback<Bundle> callback) {
        callback.onPositive(bundle);
        View.OnClickListener listener = onReadyListener;
        onReadyListener = null;
        if (listener != null) {
            listener.onClick(null);
        }
    }

    /**
     * The video plays only when a path is configured and the video has not returned before.
     * Request code 1028 ties its result back to onActivityResult. The launch uses the activity
     * saved by onCreate.
     */
    final void showInitVideo(Void result, ICallback<Void> callback) {
        // Init completes in onActivityResult once the video activity returns
        if (SdkConfig.hasVideoPath(SWApplication.context) && !videoShown) {
            videoCallback = callback;
            activity.startActivityForResult(new Intent(activity, SWVideoActivity.class), 1028);
        } else {
            finishInit(result, callback);
        }
    }

    /**
     * Fetches customer-service settings on the UI thread and opens a group link. The response's
     * "info" value is itself a JSON string, and its "QQGroupKey" value is appended to a fixed URI.
     * Each missing level shows a toast and stops. A parse error, or no app able to handle the URI,
     * is caught and shown as a toast. A null activity returns without doing anything.
     */
    public void openQqGroup(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomerServiceTask task = new CustomerServiceTask(activity);
                NetworkClient.request(task, new ICallback<String>() {
                    @Override
                    public void onPositive(String result) {
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showToast(activity, "暂无客服信息");
                            return;
                        }
                        SdkLog.debug("客服接口返回信息 ==》 " + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String info = json.optString("info");
                            if (TextUtils.isEmpty(info)) {
                                ToastUtils.showToast(activity, "暂无配置客服info信息");
                                return;
                            }
                            json = new JSONObject(info);
                            String key = json.optString("QQGroupKey");
                            if (TextUtils.isEmpty(key)) {
                                ToastUtils.showToast(activity, "暂无配置QQ群key");
                                return;
                            }
                            Intent intent = new Intent();
                            Uri uri = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(activity, "请先安装手机QQ");
                        }

                    }

                    @Override
                    public void onNegative(Bundle bundle) {
                        // A null bundle gives no feedback.
                        if (bundle != null) {
                            ToastUtils.showToast(activity, bundle.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });
    }

    /**
     * Adds or replaces a name-to-class entry and makes that name's instance the channel target;
     * empty arguments are ignored. A name already in channelCache keeps its cached instance, so
     * the new class is not loaded. isChannelSdk is left unchanged.
     */
    public void registerSdk(String sdkName, String sdkClassName) {
        if (TextUtils.isEmpty(sdkName) || TextUtils.isEmpty(sdkClassName)) {
            return;
        }
        sdkClassNames.put(sdkName, sdkClassName);
        currentSdk = getSdkInstance(sdkName, sdkClassNames.get(sdkName));
    }

    /**
     * Like most of the calls below, this goes to the default SDK outside channel mode and to
     * currentSdk in channel mode.
     */
    @Override
    public void exit(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: exit");
        if (!isChannelSdk) {
            getDefaultSdk().exit(activity);
        } else {
            currentSdk.exit(activity);
        }
    }

    /**
     * Returns without calling the callback while "openStatus" is stored as true; the flag is set
     * when the game screen opens and cleared by login. The two response fields are checked
     * separately: status "1" reports success and anything else reports failure, while show "1"
     * opens the screen either way. For example, status "0" with show "1" calls onFail and still
     * starts SWGameActivity.
     */
    public void openMiniGame(final Activity activity, SWRoleEntity role, boolean giftPackType, final SWCallback<Bundle> callback) {
        if (SpUtil.getBoolean(activity, "openStatus")) {
            Log.i("xqx-test", "openGame: openStatus = true, 不打开小游戏");
            return;
        }
        MiniGameListRequest miniGameListRequest = new MiniGameListRequest(activity, giftPackType);
        NetworkClient.request(miniGameListRequest, new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                MiniGameListData miniGameListReturnData = NetworkClient.gson.fromJson(result, MiniGameListData.class);
                // A null parse result reports failure and opens nothing.
                if (miniGameListReturnData == null) {
                    Log.i("xqx-test", "openGame: miniGameListReturnData == null");
                    callback.onFail(new SWError(-1, "不开启小游戏1"));
                } else {
                    Log.i("xqx-test", "openGame: miniGameListReturnData.getMiniGameStatus() = " + miniGameListReturnData.getMiniGameStatus());
                    if ("1".equals(miniGameListReturnData.getMiniGameStatus())) {
                        callback.onSuccess(new Bundle());
                    } else {
                        callback.onFail(new SWError(-1, "不开启小游戏3"));
                    }
                    Log.i("xqx-test", "openGame: miniGameListReturnData.getMiniGameShow() = " + miniGameListReturnData.getMiniGameShow());
                    if ("1".equals(miniGameListReturnData.getMiniGameShow())) {
                        SpUtil.putBoolean(activity, "openStatus", true);
                        SWGameActivity.start(activity, role);
                    }
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onFail(new SWError(-1, "不开启小游戏2"));
            }
        }, false);
    }

    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        Log.i("xqx-test", "SdkDispatcher: getRealNameInfo");
        if (!isChannelSdk) {
            getDefaultSdk().getRealNameInfo(activity, callback);
        } else {
            currentSdk.getRealNameInfo(activity, callback);
        }
    }

    /**
     * Always starts with the default SDK's h5 init, in either mode; InitResultCallback then adds
     * channel init in channel mode before the Bundle reaches the caller. A null callback throws at
     * once.
     */
    @Override
    public void h5Init(Activity activity, ICallback<Bundle> callback) {
        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        } else {
            getDefaultSdk().h5Init(activity, new InitResultCallback(this, activity, callback));
        }
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: hasExitGameDialog");
        if (!isChannelSdk) {
            return getDefaultSdk().hasExitGameDialog(activity);
        }
        return currentSdk.hasExitGameDialog(activity);
    }

    /**
     * A null callback throws. Channel mode chains currentSdk's init, SdkInitCallback and
     * SdkInitRetryCallback, while the other mode runs only the default SDK's init before
     * showInitVideo. In both modes the caller hears of success only after the video step.
     */
    @Override
    public void init(Activity activity, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: init");
        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        }
        if (isChannelSdk) {
            currentSdk.init(activity, new SdkInitCallback(this, activity, callback));
        } else {
            getDefaultSdk().init(activity, new ICallback<Void>() {

                @Override
                public void onPositive(Void result) {
                    Log.i("xqx-test", "SdkDispatcher: init  onPositive");
                    showInitVideo(result, callback);
                }

                @Override
                public void onNegative(Bundle bundle) {
                    Log.i("xqx-test", "SdkDispatcher: init  onNegative");
                    callback.onNegative(bundle);
                }
            });
        }
    }

    /**
     * Clears "openStatus" so that openMiniGame can open its screen again. Login is put off through
     * the ready listener when the default SDK's UI config is not yet loaded or, in channel mode,
     * when init has not finished; the delayed call then runs inside finishInit or notifyResult.
     * Each path wraps the caller's callback in UserLoginCallback.
     */
    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        Log.i("xqx-test", "SdkDispatcher: login , isChannelSdk = " + isChannelSdk);

        SpUtil.putBoolean(activity, "openStatus", false);
        if (!isChannelSdk) {
            if (SdkSessionManager.getInstance().getUiConfig() == null) {
                this.setOnReadyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDefaultSdk().login(activity, new UserLoginCallback(callback));
                    }
                });
            } else {
                getDefaultSdk().login(activity, new UserLoginCallback(callback));
            }
        } else {
            if (initialized) {
                currentSdk.login(activity, new UserLoginCallback(callback));
            } else {
                this.setOnReadyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentSdk.login(activity, new UserLoginCallback(callback));
                    }
                });
            }
        }
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: logout");
        if (!isChannelSdk) {
            getDefaultSdk().logout(context, callback);
        } else {
            currentSdk.logout(context, callback);
        }
    }

    /**
     * Answers true when the default SDK could not be created.
     */
    @Override
    public boolean needRequirePermission() {
        ChannelSdk defaultSdk = getDefaultSdk();
        if (defaultSdk != null) {
            return defaultSdk.needRequirePermission();
        }
        return true;
    }

    /**
     * Request code 1028 is the intro video started by showInitVideo. Its result completes the
     * stored init callback before being forwarded, and sets videoShown so that later inits skip
     * the video. Other codes are only forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("xqx-test", "SdkDispatcher: onActivityResult");
        if (requestCode == 1028) {
            finishInit(null, videoCallback);
            videoShown = true;
        }
        if (!isChannelSdk) {
            getDefaultSdk().onActivityResult(requestCode, resultCode, data);
        } else {
            currentSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onBackPressed");
        if (!isChannelSdk) {
            getDefaultSdk().onBackPressed(activity);
        } else {
            currentSdk.onBackPressed(activity);
        }
    }

    /**
     * Must run before init or login completes, because it stores the activity that showInitVideo
     * and UserLoginCallback use. Outside channel mode it also initializes the login SDK registry.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i("xqx-test", "SdkDispatcher: onCreate");
        this.activity = activity;

        if (!isChannelSdk) {
            LoginSdkRegistry.getInstance().initSdk(activity);
        }

        // Device identifier setup is skipped for platform "btwl". The two named ad SDKs and
        // platform "blbl" request the OAID through a callback that ignores the result; any other
        // setup initializes the mdid SDK if the reflection helper finds one.
        if (!SdkConfig.getPlatform(activity).equals("btwl")) {
            if ("SWBaiDuActionSDK".equals(SdkConfig.getAdSdkName(activity))
                    || "SWTouTiaoActionSDK".equals(SdkConfig.getAdSdkName(activity))
                    || "blbl".equals(SdkConfig.getPlatform(activity))
            ) {
                DeviceIdentifierHelper.getOaid(activity, new ICallback<String>() {
                    @Override
                    public void onPositive(String result) {

                    }

                    @Override
                    public void onNegative(Bundle bundle) {

                    }
                });
            } else {
                if (SdkReflectHelper.getMdidSdk() != null) {
                    SdkReflectHelper.getMdidSdk().InitEntry(activity);
                    SdkReflectHelper.getMdidSdk().InitSdk(activity);
                }
            }
        }

        if (!isChannelSdk) {
            getDefaultSdk().onCreate(activity, savedInstanceState);
        } else {
            currentSdk.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onDestroy");
        // Polling stops before the call is forwarded; onStop does the same.
        SensorPilingHelper.getInstance(activity).stopPolling();
        if (!isChannelSdk) {
            getDefaultSdk().onDestroy(activity);
        } else {
            currentSdk.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("xqx-test", "SdkDispatcher: onNewIntent");
        if (!isChannelSdk) {
            getDefaultSdk().onNewIntent(intent);
        } else {
            currentSdk.onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onPause");
        if (!isChannelSdk) {
            getDefaultSdk().onPause(activity);
        } else {
            currentSdk.onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xqx-test", "SdkDispatcher: onRequestPermissionsResult");
        if (!isChannelSdk) {
            getDefaultSdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            currentSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onRestart");
        if (!isChannelSdk) {
            getDefaultSdk().onRestart(activity);
        } else {
            currentSdk.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onResume");
        // Polling restarts only after a login during this dispatcher's lifetime, while the session
        // is not logged out, and never on platform "oppo". It polls on the activity saved in
        // onCreate, not the one passed in.
        if (loggedIn && !SdkSessionManager.getInstance().isLoggedOut() && !"oppo".equals(SdkConfig.getPlatform(activity))) {
            SensorPilingHelper.getInstance(this.activity).startPolling();
        }
        if (!isChannelSdk) {
            getDefaultSdk().onResume(activity);
        } else {
            currentSdk.onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStart");
        if (!isChannelSdk) {
            getDefaultSdk().onStart(activity);
        } else {
            currentSdk.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStop");
        SensorPilingHelper.getInstance(activity).stopPolling();
        if (!isChannelSdk) {
            getDefaultSdk().onStop(activity);
        } else {
            currentSdk.onStop(activity);
        }
    }

    @Override
    public void openCustomerService(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openCustomerService");
        if (!isChannelSdk) {
            getDefaultSdk().openCustomerService(activity);
        } else {
            currentSdk.openCustomerService(activity);
        }
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openUserCenter");
        if (!isChannelSdk) {
            getDefaultSdk().openUserCenter(activity);
        } else {
            currentSdk.openUserCenter(activity);
        }
    }

    @Override
    public void pay(Activity activity, SWPay payParams) {
        Log.i("xqx-test", "SdkDispatcher: pay");
        // Goes to currentSdk in both modes, unlike the calls that route on isChannelSdk.
        currentSdk.pay(activity, payParams);
    }

    @Override
    public void sendRole(Activity activity, SWRole roleParams) {
        // Report types 4 and 5 skip the default SDK, and channel mode also sends every type to
        // currentSdk. For example, type 4 outside channel mode reaches no SDK, while type 1 in
        // channel mode reaches both.
        int reportType = roleParams.getReportType();
        if (4 != reportType && 5 != reportType) {
            getDefaultSdk().sendRole(activity, roleParams);
        }
        if (isChannelSdk) {
            currentSdk.sendRole(activity, roleParams);
        }
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: setLogoutCallback");
        if (!isChannelSdk) {
            getDefaultSdk().setLogoutCallback(context, callback);
        } else {
            currentSdk.setLogoutCallback(context, callback);
        }
    }

    @Override
    public void setNeedRequirePermission(boolean need) {
        // Only the default SDK receives this flag, and needRequirePermission reads it back from
        // the same place.
        getDefaultSdk().setNeedRequirePermission(need);
    }

    /**
     * Ad calls skip the channel routing and go to the loaded ad plugin.
     */
    public void playAd(Activity activity, String adId) {
        AdPluginLoader.getPlugin().playAd(activity, adId);
    }

    public void setAdCallback(IAdCallback callback) {
        AdPluginLoader.getPlugin().setAdCallback(callback);
    }

    /**
     * A second call before init completes replaces the first listener, which then never runs.
     */
    public void setOnReadyListener(View.OnClickListener listener) {
        onReadyListener = listener;
    }

    /**
     * Wraps login results. On success the caller hears first, then the user id and name are
     * stored, loggedIn is set and sensor polling starts on the dispatcher's activity. Failures
     * pass through unchanged.
     */
    final class UserLoginCallback implements ICallback<SWUser> {

        private final ICallback<SWUser> callback;

        public UserLoginCallback(ICallback<SWUser> callback) {
            this.callback = callback;
        }

        @Override
        public void onPositive(SWUser result) {
            callback.onPositive(result);
            SpUtil.setUserId(activity, result.getUserId());
            SpUtil.setUsername(activity, result.getUserName());
            loggedIn = true;
            SensorPilingHelper.getInstance(activity).startPolling();
        }

        @Override
        public void onNegative(Bundle bundle) {
            callback.onNegative(bundle);
        }
    }
}
