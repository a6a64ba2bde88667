/*
 * Wraps a rewarded-video ad SDK, reached entirely through reflection, behind the AdPlugin
 * interface. init configures and starts the SDK and builds the info string used in error reports.
 * playAd checks the placement against the session's product list and shows an ad if one is already
 * loaded; otherwise it hands off to requestAd on the main thread. requestAd creates the SDK ad
 * object, attaches a proxy listener that forwards SDK events to both callback fields, and starts a
 * load guarded by a 30-second timeout. The fields adInstance and adClass are shared state:
 * requestAd sets them, and a close, an error, the timeout or an exception clears them.
 */
package com.alrerix.uc.rewardad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.in.helper.plugin.ad.AdPlugin;
import com.alrerix.clogic.in.helper.plugin.ad.topon.TopOnTimePointEvent;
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

public class TopOnRewardAdapter implements AdPlugin {
    private static final String TAG = "SWTaKuAdImp";
    
    /**
     * Primary receiver of ad events. Every forwarded event goes to this callback first and then to
     * externalCallback, and either one may be null.
     */
    private IAdCallback callback;
    private IAdCallback externalCallback;
    /**
     * Main-looper handler that holds only the load timeout. dismissLoading clears all of its
     * pending messages, which cancels that timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LoadingDialog loadingDialog;

    /**
     * Read from the SDK during init. It stays null if reflection fails before that read, and
     * String.format then writes "null" into sdkBaseInfo.
     */
    private String sdkVersion;
    private String sdkInfo;
    /**
     * sdkBaseInfo is fixed by init; sdkInfo is that value plus a userId suffix and is attached to
     * every error report.
     */
    private String sdkBaseInfo;

    /**
     * The SDK ad object and its class. When non-null, a load is in flight or an ad is loaded:
     * tryShowAd then has something to show and requestAd will not create another.
     */
    private Object adInstance;
    private Class adClass;

    @Override
    public void init(Context context, String appId, String appKey) {
        // The first reflective call that throws skips every later step, so a missing method can
        // leave the SDK unstarted. The exception is only printed, and sdkBaseInfo is still
        // assigned below.
        try {
            // Enable SDK debug logging
            Class<?> atsdkClass = Class.forName("com.anythink.core.api.ATSDK");
            Method setNetworkLogDebugMethod = atsdkClass.getDeclaredMethod("setNetworkLogDebug", boolean.class);
            setNetworkLogDebugMethod.invoke(null, true);

            Method getSDKVersionNameMethod = atsdkClass.getDeclaredMethod("getSDKVersionName");
            sdkVersion = (String) getSDKVersionNameMethod.invoke(null);
            Log.i(TAG, "Taku SDK version: " + sdkVersion);
            
            // Set device info callback
            Class<?> deviceInfoCallbackClass = Class.forName("com.anythink.core.api.DeviceInfoCallback");
            // The proxy answers every callback method with null and only logs the first argument
            // of deviceInfo.
            Object deviceInfoCallback = Proxy.newProxyInstance(
                    context.getClassLoader(),
                    new Class[] { deviceInfoCallbackClass },
                    new java.lang.reflect.InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            String methodName = method.getName();
                            if ("deviceInfo".equals(methodName)) {
                                Log.i(TAG, "deviceInfo: " + (String) args[0]);
                            }
                            return null;
                        }
                    });
            Method testModeDeviceInfoMethod = atsdkClass.getDeclaredMethod("testModeDeviceInfo", Context.class, deviceInfoCallbackClass);
            testModeDeviceInfoMethod.invoke(null, context, deviceInfoCallback);
            
            // Initialize SDK
            Method initMethod = atsdkClass.getDeclaredMethod("init", Context.class, String.class, String.class);
            // The SDK receives the application context rather than the caller's context.
            initMethod.invoke(null, context.getApplicationContext(), appId, appKey);
            
            // Start SDK
            Method startMethod = atsdkClass.getDeclaredMethod("start");
            startMethod.invoke(null);

            String swAdId = SdkConfig.getSwAdId(context);
            // The channel is set only after start, using the same swAdId that is embedded in
            // sdkBaseInfo.
            Method setChannelMethod = atsdkClass.getDeclaredMethod("setChannel", String.class);
            setChannelMethod.invoke(null, swAdId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: game id "g1", swAdId "c2" and version "v" give "g1_c2_topOnVersion=v".
        this.sdkBaseInfo = String.format("%s_%s_topOnVersion=%s", SdkConfig.getGameId(context), SdkConfig.getSwAdId(context), sdkVersion);
        this.sdkInfo = this.sdkBaseInfo;
    }

    /**
     * Checks run in a fixed order: empty placement, empty product list, no matching code, empty
     * configured id, then non-rewarded type. Each failure shows a toast and returns without
     * calling any callback. A ready ad is shown before the login check, so it plays even when no
     * user is set.
     */
    @Override
    public void playAd(final Activity activity, final String placementId) {
        final String userId = SpUtil.getUserId(activity);
        // Each call rebuilds sdkInfo from the base info with a single userId suffix.
        sdkInfo = String.format("%s_userId=%s", sdkBaseInfo, userId);

        if (TextUtils.isEmpty(placementId)) {
            ToastUtils.showToast(activity, "传入的广告位id为空，请确认后再试");
            return;
        }

        String adId;
        String ptype;

        List<AdParamItem> productList = SdkSessionManager.getInstance().getProductList();
        if (productList == null || productList.isEmpty()) {
            ToastUtils.showToast(activity, "广告位id获取失败，请联系运营检查广告配置");
            return;
        }

        boolean isAdIDConfigured = false;
        adId = "";
        ptype = "";
        // The first item whose code equals placementId wins, and later duplicates are ignored. Its
        // config becomes the SDK ad unit id and its part becomes the type.
        for (AdParamItem productItem : productList) {
            if (placementId.equals(productItem.getCode())) {
                isAdIDConfigured = true;
                adId = productItem.getConfig();
                ptype = productItem.getPart();
                break;
            }
        }

        if (!isAdIDConfigured) {
            ToastUtils.showToast(activity, String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", placementId));
            return;
        }

        if (TextUtils.isEmpty(adId)) {
            ToastUtils.showToast(activity, "后台配置的广告位id为空，请联系运营配置对应广告位id");
            return;
        }

        // Only part "1" is accepted; a null or any other part is rejected.
        if (!"1".equals(ptype)) {
            ToastUtils.showToast(activity, String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", placementId));
            return;
        }

        // This returns true only when an ad was already loaded and show was invoked without
        // throwing.
        boolean adShow = tryShowAd(activity);
        if (adShow) {
            return;
        }

        if (SdkSessionManager.getInstance().getUser() == null) {
            ToastUtils.showToast(activity, "请登录后再调用广告播放接口");
            return;
        }

        loadAdOnMainThread(activity, adId, placementId);
    }

    /**
     * The thread is identified by its name. Off the main thread, requestAd is posted to the UI
     * thread, so playAd returns before the request starts.
     */
    private void loadAdOnMainThread(final Activity activity, final String adUnitId, final String placementId) {

        String threadName = Thread.currentThread().getName();
        Log.i(TAG, "loadAd: 当前线程： " + threadName);
        if (!"main".equals(threadName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAd(activity, adUnitId, placementId);
                }
            });
            return;
        }

        requestAd(activity, adUnitId, placementId);
    }

    /**
     * Any reflective exception is swallowed and reported as not shown. A not-ready ad also returns
     * false and leaves adInstance in place.
     */
    private boolean tryShowAd(Activity activity) {
        boolean adShow = false;
        try {
            if (adInstance != null && adClass != null) {
                Method isAdReadyMethod = adClass.getMethod("isAdReady");
                boolean isAdReady = (boolean) isAdReadyMethod.invoke(adInstance);
                if (isAdReady) {
                    Method showMethod = adClass.getMethod("show", Activity.class);
                    showMethod.invoke(adInstance, activity);
                    adShow = true;
                }
            }
        } catch (Exception e) {
            
        }
        return adShow;
    }

    /**
     * Any existing loading dialog is replaced by a new one before the early return. A repeated
     * call while a load is pending therefore shows a fresh dialog but starts no second load.
     */
    private void requestAd(final Activity activity, final String adId, final String placementId) {
        final String userId = SpUtil.getUserId(activity.getApplicationContext());
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        if (adInstance != null) {
            return;
        }

        try {
            // 创建广告实例
            adClass = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoAd");
            Constructor<?> constructor = adClass.getConstructor(Context.class, String.class);
            // The ad object is bound to this activity and the configured ad unit id. It is reused
            // across playAd calls until something clears it.
            adInstance = constructor.newInstance(activity, adId);

            // 设置广告监听器
            Class<?> listenerClass = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoListener");
            // The listener dispatches on the method name. Any name not handled below is ignored
            // and gets null back.
            Object listener = Proxy.newProxyInstance(
                activity.getClassLoader(),
                new Class[]{listenerClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String methodName = method.getName();
                        
                        if ("onRewardedVideoAdLoaded".equals(methodName)) {
                            // Showing the ad after load is left to onAdLoaded.
                            onAdLoaded(activity, placementId);
                        } else if ("onRewardedVideoAdFailed".equals(methodName)) {
                            // args[0]是AdError对象
                            Class<?> adErrorClass = Class.forName("com.anythink.core.api.AdError");
                            Object adError = args[0];
                            
                            // 调用getFullErrorInfo()方法
                            Method getFullErrorInfoMethod = adErrorClass.getMethod("getFullErrorInfo");
                            String fullErrorInfo = (String) getFullErrorInfoMethod.invoke(adError);
                            
                            Method getCodeMethod = adErrorClass.getMethod("getCode");
                            String code = (String) getCodeMethod.invoke(adError);

                            Method getDescMethod = adErrorClass.getMethod("getDesc");
                            String desc = (String) getDescMethod.invoke(adError);
                            
                            // The desc value is passed along, but the shown onAdError builds its
                            // callbacks, report and toast only from fullErrorInfo and code.
                            onAdError(activity, "onRewardedVideoAdFailed", code, desc, fullErrorInfo, placementId, userId);
                        } else if ("onRewardedVideoAdPlayFailed".equals(methodName)) {
                            Class<?> adErrorClass = Class.forName("com.anythink.core.api.AdError");
                            Object adError = args[0];
                            
                            Method getFullErrorInfoMethod = adErrorClass.getMethod("getFullErrorInfo");
                            String fullErrorInfo = (String) getFullErrorInfoMethod.invoke(adError);
                            Method getCodeMethod = adErrorClass.getMethod("getCode");
                            String code = (String) getCodeMethod.invoke(adError);

                            Method getDescMethod = adErrorClass.getMethod("getDesc");
                            String desc = (String) getDescMethod.invoke(adError);
                            
                            // Play failures take the same path as load failures, differing only in
                            // the type label.
                            onAdError(activity, "onRewardedVideoAdPlayFailed", code, desc, fullErrorInfo, placementId, userId);
                        } else if ("onRewardedVideoAdPlayStart".equals(methodName)) {
                            Log.e(TAG, "onRewardedVideoAdPlayStart");
                            // Play start, play end, click and reward each notify both callbacks in
                            // order, then call dismissLoading, which also cancels the pending
                            // timeout.
                            if (callback != null) {
                                callback.onAdPlayStart(placementId);
                            }
                            if (externalCallback != null) {
                                externalCallback.onAdPlayStart(placementId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdPlayEnd".equals(methodName)) {
                            Log.e(TAG, "onRewardedVideoAdPlayEnd");
                            if (callback != null) {
                                callback.onAdPlayEnd(placementId);
                            }
                            if (externalCallback != null) {
                                externalCallback.onAdPlayEnd(placementId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdClosed".equals(methodName)) {
                            // Clearing the ad on close makes the next playAd request a fresh ad
                            // instead of finding this one.
                            adInstance = null;
                            adClass = null;
                            if (callback != null) {
                                callback.onAdClosed(placementId);
                            }
                            if (externalCallback != null) {
                                externalCallback.onAdClosed(placementId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdPlayClicked".equals(methodName)) {
                            Log.e(TAG, "onRewardedVideoAdPlayClicked");
                            if (callback != null) {
                                callback.onAdClicked(placementId);
                            }
                            if (externalCallback != null) {
                                externalCallback.onAdClicked(placementId);
                            }
                            dismissLoading();
                        } else if ("onReward".equals(methodName)) {
                            Log.e(TAG, "onReward");
                            if (callback != null) {
                                callback.onAdReward(placementId);
                            }
                            if (externalCallback != null) {
                                externalCallback.onAdReward(placementId);
                            }
                            dismissLoading();
                        }
                        
                        return null;
                    }
                }
            );
            
            // 调用setAdListener方法
            Method setAdListenerMethod = adClass.getMethod("setAdListener", listenerClass);
            // The listener is attached before load so that load results reach it.
            setAdListenerMethod.invoke(adInstance, listener);
            
            // 调用load方法
            Method loadMethod = adClass.getMethod("load");
            loadMethod.invoke(adInstance);
            
            // 添加超时处理
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(activity, "广告拉取超时");
                    SdkLog.debug("广告拉取超时");
                    dismissLoading();
                    adClass = null;
                    adInstance = null;
                }
            }, 30000);
        } catch (Exception e) {
            // A failure while creating the ad, attaching the listener or calling load clears the
            // state, so the next playAd retries from scratch.
            e.printStackTrace();
            dismissLoading();
            adClass = null;
            adInstance = null;
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            // Pending handler work is cancelled only when a dialog exists; with no dialog, a
            // queued timeout stays scheduled.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Both callbacks get fullErrorInfo, an event is sent carrying sdkInfo and the error details, a
     * toast shows the code, and the ad state is cleared. Example: type "onRewardedVideoAdFailed",
     * userId "u9", placement "p1" and info "E" give "onRewardedVideoAdFailed:userId=u9,
     * placementId=p1, fullErrorInfo=E".
     */
    private void onAdError(Activity activity, String type, String code, String msg, String fullErrorInfo, String placementId, String userId) {
        Log.e(TAG, type + ":" + fullErrorInfo);

        if (callback != null) {
            callback.onAdFailed(placementId, fullErrorInfo);
        }
        if (externalCallback != null) {
            externalCallback.onAdFailed(placementId, fullErrorInfo);
        }

        String topOnErrorInfo = String.format("%s:userId=%s, placementId=%s, fullErrorInfo=%s", type, userId, placementId, fullErrorInfo);
        TopOnTimePointEvent topOnTimePointEvent = new TopOnTimePointEvent(activity, sdkInfo, topOnErrorInfo);
        NetworkClient.request(topOnTimePointEvent, null, false);

        // A null code is shown as the fallback text instead of "null".
        ToastUtils.showToast(activity, String.format("暂无合适的广告播放，请联系在线客服或稍后再试（%s）", code == null ? "无" : code));
        dismissLoading();
        adClass = null;
        adInstance = null;
    }

    /**
     * Both callbacks are notified first, then the ad is shown at once. If it cannot be shown, one
     * retry is scheduled 2000 ms later and the dialog is dismissed now.
     */
    private void onAdLoaded(Activity activity, String placementId) {
        Log.e(TAG, "onRewardedVideoAdLoaded");

        if (callback != null) {
            callback.onAdLoaded(placementId);
        }
        if (externalCallback != null) {
            externalCallback.onAdLoaded(placementId);
        }

        // 加载完成后立即尝试播放
        boolean isShown = tryShowAd(activity);
        if (isShown) {
            return;
        }

        // 使用独立的Handler，避免被dismissLoading清除
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The retry shows only a toast on failure and leaves adInstance set, so a later
                // playAd can still show the loaded ad.
                boolean isShown = tryShowAd(activity);
                if (!isShown) {
                    ToastUtils.showToast(activity, "广告未能成功播放，请重试");
                }
            }
        }, 2000);
        
        // This dismissal runs only on the path where the ad was not shown. After a successful
        // show, playback events dismiss the dialog.
        dismissLoading();
    }

    /**
     * Returns only the primary callback, not externalCallback.
     */
    public IAdCallback getCallback() {
        return callback;
    }

    @Override
    public void setAdCallback(IAdCallback callback) {
        this.callback = callback;
    }

    /**
     * A second listener that receives every event right after the primary callback.
     */
    public void setExtraCallback(IAdCallback externalCallback) {
        this.externalCallback = externalCallback;
    }
}
