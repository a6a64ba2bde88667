/*
 * Connects the ad plugin interface to the NGA video ad SDK. init gets the SDK singleton, reads the
 * app id under the metadata key SW_UC_AD_APP_ID and registers a proxied init callback. playAd
 * checks the requested code against the session's product list and the login state, then calls
 * loadAd. loadAd builds video properties with a listener proxy that forwards SDK events to the
 * stored IAdCallback, then requests the ad. init must run before loadAd, because the app id it
 * stores goes into every video properties object.
 */
package com.ixvivia.template.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alrerix.clogic.in.helper.plugin.ad.AdPlugin;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.uc.adconfig.AdParamItem;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.ToastUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All calls into the ad SDK go through reflection, so this class loads without that SDK present.
 * In init, the checked reflection failures are only logged, and in loadAd any Exception is logged
 * and reported to the callback as a failure.
 */
public class SWUCAdImpl implements AdPlugin {
    private static final String TAG = "SWUCAdImpl";
    /**
     * Read when each event fires rather than captured, so a callback set after loadAd still gets
     * later events; while null, events are dropped.
     */
    private IAdCallback adCallback;
    /**
     * Written only by the init callback proxy: true after success, false after fail.
     */
    private boolean isUcInitState = false;
    /**
     * Stays null until init has run; loadAd passes it to every video properties object.
     */
    private String ucAdAppId;

    @Override
    public void init(Context context, String zhAppId, String groupId) {
        try {
            Class<?> ngasdkFactory = Class.forName("cn.sirius.nga.NGASDKFactory");
            // getNGASDK is static, so invoke gets null as its target.
            Object instance = ngasdkFactory.getDeclaredMethod("getNGASDK").invoke(null);
            //调用实例
            Class<?> ngasdk = Class.forName("cn.sirius.nga.NGASDK");

            Map<String, Object> params = new HashMap<>();
            ucAdAppId = SdkConfig.getMetaDataValue(context, "SW_UC_AD_APP_ID");
            params.put("appId", ucAdAppId);
            params.put("debugMode", SdkConfig.isDebug(context));

            Class<?> initCallback = Class.forName("cn.sirius.nga.NGASDK$InitCallback");
            // The proxy implements the SDK's callback interface at runtime and dispatches by
            // method name; any other method falls through and returns null.
            Object fInitCallback = Proxy.newProxyInstance(context.getClassLoader(), new Class<?>[]{initCallback}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getName().equals("success")) {
                        isUcInitState = true;
                        printStr("UC广告初始化成功");
                    } else if (method.getName().equals("fail")) {
                        isUcInitState = false;
                        // The first argument of fail is taken as the Throwable whose message is
                        // logged.
                        Throwable throwable = (Throwable) args[0];
                        printStr("UC初始化失败：" + throwable.getMessage());
                    }
                    return null;
                }
            });
            // Looked up by the exact parameter types Map and the callback interface, so a
            // different SDK signature ends in NoSuchMethodException.
            Method initMethod = ngasdk.getMethod("init", Map.class, initCallback);
            initMethod.invoke(instance, params, fInitCallback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void printStr(String message) {
        // Goes to standard output with the tag prefixed, for example "SWUCAdImpl => message".
        System.out.println(String.format("%s => %s", TAG, message));
    }

    @Override
    public void playAd(Activity context, String adCode) {
        // Each check below shows a toast and returns without calling adCallback, so the caller
        // learns nothing through the callback.
        if (TextUtils.isEmpty(adCode)) {
            ToastUtils.showToast(context,"传入的广告位id为空，请确认后再试");
            return;
        }
        List<AdParamItem> productList = SdkSessionManager.getInstance().getProductList();
        // 判空逻辑
        if (productList.isEmpty()) {
            ToastUtils.showToast(context,"广告位id获取失败，请联系运营检查广告配置");
            return;
        }
        boolean isMatch = false; // 是否有匹配上id
        String adId = "";
        String adPart = "";
        // The first item whose code equals adCode wins and later duplicates are ignored: with
        // codes a, b, a and adCode a, index 0 is used.
        for (AdParamItem adParamItem : productList) {
            if (adCode.equals(adParamItem.getCode())) {
                isMatch = true;
                adId = adParamItem.getConfig();
                adPart = adParamItem.getPart();
                break;
            }
        }
        if (!isMatch) {
            ToastUtils.showToast(context,String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", adCode));
            return;
        }
        // A code can match and still carry an empty config, which is the ad unit id loadAd needs.
        if (TextUtils.isEmpty(adId)) {
            ToastUtils.showToast(context,"后台配置的广告位id为空，请联系运营配置对应广告位id");
            return;
        }
        // Only a part of exactly "1" proceeds; null or any other value stops here.
        if (!"1".equals(adPart)) {
            ToastUtils.showToast(context,String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", adCode));
            return;
        }
        // A logged-in user is required in the session before any ad is loaded.
        if (null == SdkSessionManager.getInstance().getUser()) {
            ToastUtils.showToast(context, "请登录后再调用广告播放接口");
            return;
        }
        // The matched config becomes the ad unit id, while adCode is kept for every callback
        // event.
        loadAd(context, adId, adCode);
    }

    @Override
    public void setAdCallback(IAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    private void loadAd(final Activity context, String adUnitId, String code) {
        try {
            //创建视频参数
            Class<?> adProperties = Class.forName("cn.sirius.nga.properties.NGAVideoProperties");
            // The constructor takes the Activity, then the app id from init, then the ad unit id,
            // in that order.
            Constructor<?> constructor = adProperties.getConstructor(Activity.class, String.class, String.class);
            Object videoPropertieObject = constructor.newInstance(context, ucAdAppId, adUnitId);
            //这里设置广告回调
            Class<?> videoListener = Class.forName("cn.sirius.nga.properties.NGAVideoListener");
            // Maps SDK events to callback methods, all tagged with the original code: completion
            // gives a reward, and a ready event calls showAd on its first argument, so the ad
            // shows as soon as it has loaded.
            Object fVideoListener = Proxy.newProxyInstance(context.getClassLoader(), new Class<?>[]{videoListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    if ("onCompletedAd".equals(methodName)) {
                        if (adCallback != null) {
                            adCallback.onAdReward(code);
                        }
                    } else if ("onShowAd".equals(methodName)) {
                        if (adCallback != null) {
                            adCallback.onAdPlayStart(code);
                        }
                    } else if ("onClickAd".equals(methodName)) {
                        if (adCallback != null) {
                            adCallback.onAdClicked(code);
                        }
                    } else if ("onCloseAd".equals(methodName)) {
                        if (adCallback != null) {
                            adCallback.onAdClosed(code);
                        }
                    } else if ("onErrorAd".equals(methodName)) {
                        if (adCallback != null) {
                            // The second argument of onErrorAd is cast to String and passed on as
                            // the failure message.
                            adCallback.onAdFailed(code, (String) args[1]);
                        }
                    } else if ("onRequestAd".equals(methodName)) {

                    } else if ("onReadyAd".equals(methodName)) {
                        //视频加载完成直接显示
                        args[0].getClass().getMethod("showAd").invoke(args[0]);
                    }
                    return null;
                }
            });
            // The listener is attached before loadAd is invoked, so the proxy is in place for the
            // first event.
            Method setListener = adProperties.getMethod("setListener", videoListener);
            setListener.invoke(videoPropertieObject, fVideoListener);

            Class<?> ngasdkFactory = Class.forName("cn.sirius.nga.NGASDKFactory");
            // Same singleton that init set up.
            Object ngasdkInstance = ngasdkFactory.getDeclaredMethod("getNGASDK").invoke(null);

            Class<?> ngasdkClass = Class.forName("cn.sirius.nga.NGASDK");
            Method loadAdMethod = ngasdkClass.getMethod("loadAd", adProperties);
            loadAdMethod.invoke(ngasdkInstance, videoPropertieObject);
        } catch (Exception e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onAdFailed(code, e.toString());
            }
        }


    }
}
