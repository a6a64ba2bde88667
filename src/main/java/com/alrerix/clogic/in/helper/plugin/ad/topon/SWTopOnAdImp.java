/*
 * Drives TopOn rewarded-video ads only through reflection, so the SDK classes are found by name at
 * run time and a missing class shows up only as a caught exception. init configures the SDK and
 * builds the log tag. playAd checks the placement code against the session's product list, then
 * either shows an ad that is already ready or goes through loadAd to toLoadAndPlay on the UI
 * thread. One ad object, its class, the loading dialog and a 30-second timeout are shared across
 * calls. A dynamic-proxy listener forwards each SDK event to both registered callbacks and clears
 * that state on close, failure or timeout.
 */
package com.alrerix.clogic.in.helper.plugin.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.in.helper.plugin.ad.AdPlugin;
import com.alrerix.clogic.in.widget.loading.LoadingDialog;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.uc.adconfig.AdParamItem;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.net.NetworkClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * 该类实现了广告平台Topon接入实现
 */
public class SWTopOnAdImp implements AdPlugin {
    private static final String TAG = "SWTopOnAdImp";
    /**
     * Main-looper handler that holds the 30-second load timeout; dismissLoading removes every
     * pending message on it, and that is what cancels the timeout once an ad event arrives.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Point string sent with failure reports: init sets it to game id, ad id and SDK version, and
     * playAd rebuilds it with the user id.
     */
    private String LOG_TAG;
    /**
     * Init-time tag kept apart so that each playAd call builds LOG_TAG from it, rather than adding
     * one more user id segment on every call.
     */
    private String logTagBase;
    /**
     * Non-null only from the start of a load until the first dismissLoading call.
     */
    private LoadingDialog loadingDialog;
    private IAdCallback adCallback;

    public IAdCallback getCurrentAdCallback() {
        return adCallback;
    }

    /**
     * Does anything only while a dialog exists; the handler is cleared only in that case, so a
     * pending timeout stays armed when no dialog is showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Checks the thread name against "main" and not the looper; from any other thread the work is
     * posted with runOnUiThread, because toLoadAndPlay shows a dialog, which Android requires on
     * the UI thread.
     */
    private void loadAd(final Activity activity, final String adId, final String placementId) {
        String currentThread = Thread.currentThread().getName();
        Log.i(TAG, "loadAd: 当前线程： " + currentThread);
        if (!"main".equals(currentThread)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toLoadAndPlay(activity, adId, placementId);
                }
            });
        } else {
            toLoadAndPlay(activity, adId, placementId);
        }
    }

    /**
     * Second listener, set through setSdkNetActivityAdCallback, that gets every event next to
     * adCallback; either one may be null and each is checked before use.
     */
    private IAdCallback sdkNetAdCallback;

    /**
     * Filled from getSDKVersionName during init; it stays null if reflection fails before that
     * point, and the tag then reads topOnVersion=null.
     */
    private String topOnVersion;

    /**
     * Returns true only when an ad object exists, the SDK reports isAdReady and show was called
     * without error. Any reflection error is swallowed and returned as false, so callers fall
     * through to loading or to the delayed retry.
     */
    private boolean playAdIfReady(Activity activity) {
        try {
            if (rewardVideoAd != null && rewardVideoAdClz != null) {
                Method isAdReady = rewardVideoAdClz.getMethod("isAdReady");
                if ((boolean) isAdReady.invoke(rewardVideoAd)) {
                    Method show = rewardVideoAdClz.getMethod("show", Activity.class);
                    show.invoke(rewardVideoAd, activity);
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }


    /**
     * The single ATRewardVideoAd instance. Non-null means a load is running or an ad is loaded.
     * Close, failure, timeout and exceptions all set it back to null, which lets the next
     * toLoadAndPlay create a new one.
     */
    private Object rewardVideoAd;
    private Class rewardVideoAdClz;

    /**
     * Builds the ad, attaches the proxy listener and starts the load; playback happens later, in
     * videoLoaded. The ad is built with the configured TopOn unit id, while listener events report
     * the caller's placement code.
     */
    private void toLoadAndPlay(final Activity activity, String adId, final String placementId) {
        final String userId = SpUtil.getUserId(activity.getApplicationContext());

        // The dialog is shown only when a new load starts. When an ad object already exists, no
        // dialog appears and no new load starts.
        {
            // do load
            if (rewardVideoAd == null) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                try {
                    // new ATRewardVideoAd(context, slotId)
                    rewardVideoAdClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoAd");
                    Constructor<?> constructor = rewardVideoAdClz.getConstructor(Context.class, String.class);
                    rewardVideoAd = constructor.newInstance(activity, adId);


                    Class<?> rewardVideoAdListenerClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoListener");
                    // The proxy stands in for the SDK listener interface and matches events by
                    // method name only; any method not listed falls through and returns null.
                    Object  listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] {rewardVideoAdListenerClz},
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    String methodName = method.getName();
                                    if ("onRewardedVideoAdLoaded".equals(methodName)) {
                                        videoLoaded(activity, placementId);

                                    } else if ("onRewardedVideoAdFailed".equals(methodName)) {
                                        Class<?> adErrorClz = Class.forName("com.anythink.core.api.AdError");
                                        // args[0] is the SDK AdError; its code, description and
                                        // full text are read by reflection and passed to
                                        // videoFailed.
                                        Object adError = args[0];
                                        String fullErrorInfo = (String) adErrorClz.getMethod("getFullErrorInfo").invoke(adError);
                                        String code = (String) adErrorClz.getMethod("getCode").invoke(adError);
                                        String desc = (String) adErrorClz.getMethod("getDesc").invoke(adError);
                                        videoFailed(activity, "onRewardedVideoAdFailed", code, desc, fullErrorInfo, placementId, userId);
                                    } else if ("onRewardedVideoAdPlayFailed".equals(methodName)) {
                                        Class<?> adErrorClz = Class.forName("com.anythink.core.api.AdError");
                                        Object adError = args[0];
                                        String fullErrorInfo = (String)adErrorClz.getMethod("getFullErrorInfo").invoke(adError);
                                        String code = (String)adErrorClz.getMethod("getCode").invoke(adError);
                                        String desc = (String)adErrorClz.getMethod("getDesc").invoke(adError);
                                        videoFailed(activity, "onRewardedVideoAdPlayFailed", code, desc, fullErrorInfo, placementId, userId);
                                    } else if ("onRewardedVideoAdPlayStart".equals(methodName)) {
                                        Log.e(TAG, "onRewardedVideoAdPlayStart");
                                        if (adCallback != null) {
                                            adCallback.onAdPlayStart(placementId);
                                        }
                                        if (sdkNetAdCallback != null) {
                                            sdkNetAdCallback.onAdPlayStart(placementId);
                                        }
                                        // Each handled event ends with dismissLoading, which also
                                        // cancels the load timeout while the dialog is still up.
                                        dismissLoading();
                                    } else if ("onRewardedVideoAdPlayEnd".equals(methodName)) {
                                        Log.e(TAG, "onRewardedVideoAdPlayEnd");
                                        if (adCallback != null) {
                                            adCallback.onAdPlayEnd(placementId);
                                        }
                                        if (sdkNetAdCallback != null) {
                                            sdkNetAdCallback.onAdPlayEnd(placementId);
                                        }
                                        dismissLoading();
                                    } else if ("onRewardedVideoAdClosed".equals(methodName)) {
                                        // Clearing the ad on close means the next playAd builds
                                        // and loads a new ad instead of reusing the one just
                                        // shown.
                                        rewardVideoAd = null;
                                        rewardVideoAdClz = null;

                                        if (adCallback != null) {
                                            adCallback.onAdClosed(placementId);
                                        }
                                        if (sdkNetAdCallback != null) {
                                            sdkNetAdCallback.onAdClosed(placementId);
                                        }
                                        dismissLoading();
                                    } else if ("onRewardedVideoAdPlayClicked".equals(methodName)) {
                                        Log.e(TAG, "onRewardedVideoAdPlayClicked");
                                        if (adCallback != null) {
                                            adCallback.onAdClicked(placementId);
                                        }
                                        if (sdkNetAdCallback != null) {
                                            sdkNetAdCallback.onAdClicked(placementId);
                                        }
                                        dismissLoading();
                                    } else if ("onReward".equals(methodName)) {
                                        Log.e(TAG, "onReward");
                                        // 发奖
                                        if (adCallback != null) {
                                            adCallback.onAdReward(placementId);
                                        }
                                        if (sdkNetAdCallback != null) {
                                            sdkNetAdCallback.onAdReward(placementId);
                                        }
                                        dismissLoading();
                                    }
                                    return null;
                                }
                            });

                    Method setAdListener = rewardVideoAdClz.getMethod("setAdListener", rewardVideoAdListenerClz);
                    setAdListener.invoke(rewardVideoAd, listener);


                    // 开始请求广告
                    Method load = rewardVideoAdClz.getMethod("load");
                    load.invoke(rewardVideoAd);

                    // Armed right after load is requested. If no event has dismissed the dialog
                    // within 30 000 ms, it toasts and clears the ad so that the next call starts
                    // over.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 拉取视频超时 （30s）
                            ToastUtils.showToast(activity, "广告拉取超时");
                            SdkLog.debug("广告拉取超时");
                            dismissLoading();
                            rewardVideoAdClz = null;
                            rewardVideoAd = null;
                        }
                    }, 30000);// 30s
                } catch (Exception e) {
                    // Any reflection failure, such as absent TopOn classes, closes the dialog and
                    // resets the ad so a later call can try again.
                    e.printStackTrace();
                    dismissLoading();
                    rewardVideoAdClz = null;
                    rewardVideoAd = null;
                }

            }
        }
    }

    /**
     * Notifies both callbacks and sends a TopOnTimePointEvent with LOG_TAG as point. For example,
     * userId 42 and placement reward_1 give the extra "onRewardedVideoAdFailed:userId=42,
     * placementId=reward_1, fullErrorInfo=…". It then toasts the error code, or 无 when the code is
     * null, and resets the ad so that the next playAd loads again.
     */
    private void videoFailed(Activity activity, String type, String code, String desc, String fullErrorInfo, String placementId, String userId) {
        Log.e(TAG, type + ":" + fullErrorInfo);

        if (adCallback != null) {
            adCallback.onAdFailed(placementId, fullErrorInfo);
        }
        if (sdkNetAdCallback != null) {
            sdkNetAdCallback.onAdFailed(placementId, fullErrorInfo);
        }

        String extra = String.format("%s:userId=%s, placementId=%s, fullErrorInfo=%s",
                type, userId, placementId, fullErrorInfo);

        NetworkClient.request(new TopOnTimePointEvent(activity, LOG_TAG, extra), null, false);

        ToastUtils.showToast(activity, String.format("暂无合适的广告播放，请联系在线客服或稍后再试（%s）", code == null ? "无" : code));

        dismissLoading();

        rewardVideoAdClz = null;
        rewardVideoAd = null;
    }

    /**
     * Tries to play at once, and on success returns before dismissLoading; the play events that
     * follow then clear the dialog and the timeout. If the ad is not ready yet, it tries once more
     * after 2000 ms and toasts on a second miss.
     */
    private void videoLoaded(final Activity activity, final String placementId) {
        // 视频请求成功
        Log.e(TAG, "onRewardedVideoAdLoaded");
        if (adCallback != null) {
            adCallback.onAdLoaded(placementId);
        }
        if (sdkNetAdCallback != null) {
            sdkNetAdCallback.onAdLoaded(placementId);
        }
        if (playAdIfReady(activity)) {
            return;
        }

        // Uses its own Handler, so the dismissLoading call below cancels the 30-second timeout but
        // not this retry.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!playAdIfReady(activity)) {
                    ToastUtils.showToast(activity, "广告未能成功播放，请重试");
                }

            }
        }, 2000);
        dismissLoading();
    }


    /**
     * 初始化 TopOn 广告 SDK
     *
     * @param ctx 应用的上下文
     * @param appId 应用的appid
     * @param appKey 应用的appkey
     */
    @Override
    public void init(Context ctx, String appId, String appKey) {

        // Every SDK step sits in one try block, so a failure at any step skips the rest, SDK init
        // and channel included, while the log tag below is still built.
        try {
            Class<?> ATSDK = Class.forName("com.anythink.core.api.ATSDK");

            Method setNetworkLogDebug = ATSDK.getDeclaredMethod("setNetworkLogDebug", boolean.class);
            setNetworkLogDebug.invoke(null, true);

            {
                Method getSDKVersionName = ATSDK.getDeclaredMethod("getSDKVersionName");
                topOnVersion = (String) getSDKVersionName.invoke(null);
                Log.i("SWTopOnAdImp","TopOn SDK version: " + topOnVersion);
            }

            {
                Method integrationChecking = ATSDK.getDeclaredMethod("integrationChecking", Context.class);
                integrationChecking.invoke(null, ctx.getApplicationContext());

                // The device info this test-mode call delivers is only logged.
                Class<?> deviceInfoCallbackClz = Class.forName("com.anythink.core.api.DeviceInfoCallback");
                Object deviceInfoCallback = Proxy.newProxyInstance(ctx.getClassLoader(), new Class[] {deviceInfoCallbackClz}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String methodName = method.getName();
                        if ("deviceInfo".equals(methodName)) {
                            String info = (String) args[0];
                            Log.i("SWTopOnAdImp","deviceInfo: " + info);
                        }
                        return null;
                    }
                });
                Method testModeDeviceInfo = ATSDK.getDeclaredMethod("testModeDeviceInfo", Context.class, deviceInfoCallbackClz);
                testModeDeviceInfo.invoke(null, ctx, deviceInfoCallback);
            }

            Method sdkInit = ATSDK.getDeclaredMethod("init", Context.class, String.class, String.class);
            sdkInit.invoke(null, ctx.getApplicationContext(), appId, appKey);

            // The channel given to the SDK is the same SW ad id that goes into the log tag.
            String channel = SdkConfig.getSwAdId(ctx);
            Method setChannel = ATSDK.getDeclaredMethod("setChannel", String.class);
            setChannel.invoke(null, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With game id g1, ad id a2 and version x, both fields become "g1_a2_topOnVersion=x".
        LOG_TAG = logTagBase = String.format("%s_%s_topOnVersion=%s",
                SdkConfig.getGameId(ctx), SdkConfig.getSwAdId(ctx), topOnVersion);
    }

    /**
     * 默认实现的是topOn 广告平台的激励视频广告
     *
     * @param activity 所在的Activity
     * @param adId     广告id
     */
    @Override
    public void playAd(Activity activity, String adId) {
        final String userId = SpUtil.getUserId(activity);
        // Sets LOG_TAG to the init tag plus a "_userId=<id>" segment on every call, including calls
        // that return early below.
        LOG_TAG = String.format("%s_userId=%s", logTagBase, userId);
        if (TextUtils.isEmpty(adId)) {
            ToastUtils.showToast(activity, "传入的广告位id为空，请确认后再试");
            return;
        }
        // The checks run in this order: empty code, missing product list, unknown code, empty
        // configured unit id, non-reward part. Each one stops the call with its own toast.
        String adUnitId = "";
        String part = "";
        List<AdParamItem> list = SdkSessionManager.getInstance().getProductList();
        if (list == null || list.isEmpty()) {
            ToastUtils.showToast(activity, "广告位id获取失败，请联系运营检查广告配置");
            return;
        }
        boolean hasKey = false;
        // The first AdParamItem whose code equals adId is used: its config is the TopOn unit id,
        // and its part must be "1", the reward type.
        for (AdParamItem mun : list) {
            if (adId.equals(mun.getCode())) {
                adUnitId = mun.getConfig();
                part = mun.getPart();
                hasKey = true;
                break;
            }
        }
        if (!hasKey) {
            ToastUtils.showToast(activity, String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", adId));
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            ToastUtils.showToast(activity, "后台配置的广告位id为空，请联系运营配置对应广告位id");
            return;
        }

        if (!"1".equals(part)) {
            ToastUtils.showToast(activity, String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", adId));
            return;
        }

        // An ad left ready by an earlier load is shown at once, before the login check.
        if (playAdIfReady(activity)) {
            return;
        }

        // Loading needs a logged-in session user; adUnitId goes to the SDK, while adId is carried
        // as the placement id in every callback.
        if (SdkSessionManager.getInstance().getUser() != null) {
            loadAd(activity, adUnitId, adId);
        } else {
            ToastUtils.showToast(activity, "请登录后再调用广告播放接口");
        }

    }

    @Override
    public void setAdCallback(IAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void setSdkNetActivityAdCallback(IAdCallback adCallback) {
        this.sdkNetAdCallback = adCallback;
    }
}
