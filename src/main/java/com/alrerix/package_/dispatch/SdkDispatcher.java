/*
 * Routes every GameSdk call to one of two implementations: a default SDK cached under "lorvovo",
 * or a channel SDK picked from the platform at construction. Both are created by class name
 * through loadSdk. Most lifecycle and account calls go to the channel SDK in channel mode and to
 * the default SDK otherwise. init and initRealName always start at the default SDK, and in channel
 * mode the callback classes chain the channel SDK's init before the caller is answered. Success
 * ends in finishVoid or finishBundle, which also run a login that login deferred. For init, a
 * video may play first, with completion arriving through onActivityResult.
 */
package com.alrerix.package_.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alrerix.clogic.in.task.SWVideoActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWAppDelegate;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.reflect.ReflectSdkLoader;
import com.alrerix.core.minigame.MiniGameListRequest;
import com.alrerix.package_.request.RequestHelper;
import com.alrerix.package_.util.ChannelHelper;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.SharedPrefHelper;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWRoleEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据渠道将SDK调用分发给默认SDK或渠道SDK
 */
public class SdkDispatcher implements GameSdk {
    /**
     * Holds instances by platform name. A failed load stores null, and get then returns null
     * again, so the next loadSdk call for that name retries.
     */
    public final Map<String, GameSdk> sdkCache = new HashMap<>();
    /**
     * Maps a platform name to its implementation class. Only "lorvovo" and "cycps" are listed, and
     * both name the same class.
     */
    public final Map<String, String> sdkClassNames = new HashMap<>();
    /**
     * True for any platform other than "lorvovo" (case ignored). It chooses which SDK most calls
     * reach.
     */
    public boolean channelMode = false;
    /**
     * Login deferred until init succeeds. finishBundle and finishVoid clear it and then run it once
     * with a null View.
     */
    public View.OnClickListener pendingClick;
    /**
     * Fixed in the constructor. Outside channel mode it is the same instance as the default SDK,
     * which is why pay reaches the default SDK there.
     */
    public GameSdk channelSdk = null;
    /**
     * Stored by onCreate and used by checkVideoThenFinish to launch the video, so onCreate must
     * run before init completes when video is enabled.
     */
    public Activity activity;
    /**
     * The caller's init callback, kept while the video plays and completed from onActivityResult.
     */
    public ICallback<Void> initCallback;
    public boolean verified = false; // 渠道SDK初始化成功后为true
    /**
     * Set when the video result arrives, so later init completions skip the video.
     */
    public boolean videoWatched = false;

    @SuppressWarnings("unchecked")
    public final <T extends GameSdk> T loadSdk(String sdkName, String sdkClsName) {
        T sdk = (T) sdkCache.get(sdkName);
        if (sdk == null) {
            try {
                sdk = (T) Class.forName(sdkClsName).newInstance();
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdkCache.put(sdkName, sdk);
        }
        return sdk;
    }

    /**
     * Looks up the cache on each call, so the default instance is created on first use.
     */
    public final GameSdk getLorvovoSdk() {
        // The default SDK is cached under "lorvovo".
        return loadSdk("lorvovo", sdkClassNames.get("lorvovo"));
    }

    /**
     * This and the static helpers below let the callback classes reach the dispatcher's state and
     * finish steps.
     */
    public static GameSdk getDefaultSdk(SdkDispatcher dispatcher) {
        return dispatcher.getLorvovoSdk();
    }

    public static GameSdk getChannelSdk(SdkDispatcher dispatcher) {
        return dispatcher.channelSdk;
    }

    public static boolean isChannelMode(SdkDispatcher dispatcher) {
        return dispatcher.channelMode;
    }

    /**
     * Returns the same value it stores.
     */
    public static boolean setVerified(SdkDispatcher dispatcher, boolean isVerified) {
        dispatcher.verified = isVerified;
        return isVerified;
    }

    public static void forwardBundle(SdkDispatcher dispatcher, Bundle bundle, ICallback callback) {
        dispatcher.finishBundle(bundle, callback);
    }

    /**
     * Unlike forwardBundle, this path goes through the video check before finishing.
     */
    public static void forwardVoid(SdkDispatcher dispatcher, Void aVoid, ICallback callback) {
        dispatcher.checkVideoThenFinish(aVoid, callback);
    }

    /**
     * The platform is read once here and fixes channelMode and channelSdk for the dispatcher's
     * life. For example, platform "Lorvovo" gives channelMode false because the comparison ignores
     * case. Platform "cycps" gives channelMode true and loads the class registered under "cycps".
     */
    public SdkDispatcher(Context context) {
        Log.i("xqx-test", "SdkDispatcher: constructor");

        sdkClassNames.put("lorvovo", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("cycps", "com.alrerix.clogic.in.AlreRix");

        String platform = ChannelHelper.getPlatform(context);
        channelMode = !platform.equalsIgnoreCase("lorvovo");
        // A platform other than the two listed gives a null channelSdk. For "lorvovo" this is the
        // same cached instance getLorvovoSdk returns. "cycps" gets a separate instance under its own
        // key.
        channelSdk = channelMode ? loadSdk(platform, sdkClassNames.get(platform)) : getLorvovoSdk();
    }

    @Override
    public void onStart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStart");
        // The same routing is repeated by the other forwarding methods: the default SDK outside
        // channel mode, channelSdk otherwise.
        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onStart(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("xqx-test", "SdkDispatcher: onActivityResult");

        // 1028 is the request code checkVideoThenFinish uses to start the video. Any result code
        // counts as finished, and the stored init callback then gets success with a null value.
        // The result is still passed on to the active SDK below.
        if (requestCode == 1028) {
            finishVoid(null, initCallback);
            videoWatched = true;
        }

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onRestart");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onRestart(activity);
    }

    @Override
    public void initRealName(Activity activity, ICallback<Bundle> callback) {
        if (callback == null)
            throw new RuntimeException("初始化需要传入ICallback对象");

        // Always starts at the default SDK, whatever the mode. RealNameCallback adds the channel
        // init and the finish step.
        getLorvovoSdk().initRealName(activity, new SdkDispatcher$RealNameCallback(this, activity, callback));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xqx-test", "SdkDispatcher: onRequestPermissionsResult");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        Log.i("xqx-test", "SdkDispatcher: login , isChannelSdk = " + channelMode);

        // Clearing openStatus lets a later openGame send its request, since openGame returns early
        // while the flag is true.
        SharedPrefHelper.putBoolean(activity, "openStatus", false);

        if (!channelMode) {
            // Outside channel mode, the login runs only once SdkSession has an action callback.
            // Otherwise it is stored as the single pending click, run by the next finishVoid or
            // finishBundle. A second login before then replaces the first.
            if (SdkSession.getInstance().getActionCallback() != null) {
                getLorvovoSdk().login(activity, new LoginCallback(callback));
            } else {
                setPendingClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDefaultSdk(SdkDispatcher.this).login(activity, new LoginCallback(callback));
                    }
                });
            }
        } else {
            // verified turns true only in the retry callbacks, after the channel SDK's init
            // succeeds. Until then the login is deferred in the same way.
            if (verified) {
                GameSdk gameSdk = channelSdk;
                gameSdk.login(activity, callback);
            } else {
                setPendingClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getChannelSdk(SdkDispatcher.this).login(activity, callback);
                    }
                });
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStop");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onStop(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onBackPressed");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onBackPressed(activity);
    }

    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        Log.i("xqx-test", "SdkDispatcher: getRealNameInfo");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.getRealNameInfo(activity, callback);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i("xqx-test", "SdkDispatcher: onCreate");

        this.activity = activity;

        // The reflected SDK is initialized for the default platform and for "cycps" in any case,
        // and only when ReflectSdkLoader returns one.
        if ((!channelMode || "cycps".equalsIgnoreCase(ChannelHelper.getPlatform(activity))) && ReflectSdkLoader.getSdk() != null) {
            ReflectSdkLoader.getSdk().InitSdk(activity);
        }

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onCreate(activity, savedInstanceState);
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: setLogoutCallback");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.setLogoutCallback(context, callback);
    }

    @Override
    public void init(Activity context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: init");

        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        }

        // Always starts at the default SDK. InitCallback then adds the channel SDK's init in
        // channel mode and ends in checkVideoThenFinish.
        getLorvovoSdk().init(context, new SdkDispatcher$InitCallback(this, context, callback));
    }

    /**
     * Passes both outcomes unchanged to the game's callback. Only the default-SDK login path wraps
     * the callback in this class; the channel path passes it bare.
     */
    public static final class LoginCallback implements ICallback<SWUser> {
        public final ICallback<SWUser> callback;

        public LoginCallback(ICallback<SWUser> userCallback) {
            this.callback = userCallback;
        }

        @Override
        public void onPositive(SWUser obj) {
            callback.onPositive(obj);
        }

        @Override
        public void onNegative(Bundle bundle) {
            callback.onNegative(bundle);
        }
    }

    /**
     * Does nothing while openStatus is true; login resets that flag to false. Otherwise it
     * requests the mini-game list with isFirst, and hands the response to
     * SdkDispatcher$OpenGameCallback together with the role and the callback.
     */
    public void openGame(final Activity activity, SWRoleEntity swRoleEntity, boolean isFirst, final SWCallback<Bundle> callback) {
        if (SharedPrefHelper.getBoolean(activity, "openStatus")) {
            Log.i("xqx-test", "openGame: openStatus = true, 不打开小游戏");

            return;
        }

        RequestHelper.sendDefaultRequest(new MiniGameListRequest(activity, isFirst), new SdkDispatcher$OpenGameCallback(this, callback, activity, swRoleEntity), false);
    }

    @Override
    public void pay(Activity activity, SWPay swPay) {
        Log.i("xqx-test", "SdkDispatcher: pay");

        // Goes to channelSdk in every mode. Outside channel mode that is the default SDK instance
        // set in the constructor.
        channelSdk.pay(activity, swPay);
    }

    @Override
    public void submitRoleInfo(Activity activity, SWRole swRole) {
        // Report types 4 and 5 skip the default SDK, and in channel mode the channel SDK gets
        // every type. For example, type 1 in channel mode reaches both SDKs. Type 4 in channel
        // mode reaches only the channel SDK, and type 4 outside channel mode reaches neither.
        int type = swRole.getReportType();
        if (4 != type && 5 != type) {
            getLorvovoSdk().submitRoleInfo(activity, swRole);
        }

        if (channelMode)
            channelSdk.submitRoleInfo(activity, swRole);
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: logout");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.logout(context, callback);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("xqx-test", "SdkDispatcher: onNewIntent");

        GameSdk gameSdk = (!channelMode ? this.getLorvovoSdk() : channelSdk);
        gameSdk.onNewIntent(intent);
    }

    @Override
    public void setFloatVisible(boolean isVisible) {
        // Goes to the default SDK in every mode.
        getLorvovoSdk().setFloatVisible(isVisible);
    }

    @Override
    public boolean isExitAllowed() {
        // Asks the default SDK in every mode. If that SDK failed to load, exit is allowed.
        GameSdk sdk = getLorvovoSdk();
        if (sdk != null) {
            return sdk.isExitAllowed();
        }

        return true;
    }

    // 需要时先播放视频，播放结束后在onActivityResult中回调
    public final void checkVideoThenFinish(Void aVoid, ICallback<Void> initCallback) {
        // The video plays only when ChannelHelper enables it and it has not yet been watched in
        // this dispatcher. In that case the callback is stored, because the result arrives later
        // in onActivityResult. Otherwise success is delivered at once.
        if (ChannelHelper.isVideoEnabled(SWAppDelegate.context) && !videoWatched) {
            this.initCallback = initCallback;
            Activity activity = this.activity;
            Intent intent = new Intent(this.activity, SWVideoActivity.class);
            activity.startActivityForResult(intent, 1028);
        } else {
            finishVoid(aVoid, initCallback);
        }
    }

    @Override
    public void openCustomerService(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openCustomerService");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.openCustomerService(activity);
    }


    @Override
    public void onResume(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onResume");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onResume(activity);
    }


    public void initOnUiThread(Activity activity) {
        // A null Activity is ignored, since the runnable has to be posted through it.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new SdkDispatcher$UiInitRunnable(this, activity));
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openUserCenter");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.openUserCenter(activity);
    }

    public final void finishBundle(Bundle bundle, ICallback<Bundle> target) {
        // Success reaches the target before the deferred login runs, so the game sees real-name
        // success first.
        target.onPositive(bundle);
        // The pending click is read and cleared before it runs. A new pending click set while it
        // runs is therefore kept for the next finish.
        View.OnClickListener click = pendingClick;
        pendingClick = null;
        if (click != null) {
            click.onClick(null);
        }
    }

    public final void finishVoid(Void result, ICallback<Void> target) {
        // Same order as finishBundle. The value is null when this is completed from
        // onActivityResult.
        target.onPositive(result);
        View.OnClickListener click = pendingClick;
        pendingClick = null;
        if (click != null) {
            click.onClick(null);
        }
    }

    public void setPendingClick(View.OnClickListener clickListener) {
        // Overwrites any earlier deferred login, so only the latest one is kept.
        pendingClick = clickListener;
    }

    @Override
    public void exit(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: exit");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        // exit and the remaining lifecycle calls below use the same routing as onStart.
        gameSdk.exit(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onDestroy");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onDestroy(activity);
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: hasExitGameDialog");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        // Returns the active SDK's answer without changing it.
        return gameSdk.hasExitGameDialog(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onPause");

        GameSdk gameSdk = (!channelMode ? getLorvovoSdk() : channelSdk);
        gameSdk.onPause(activity);
    }
}
