/*
 * Reads SDK settings from the application's manifest meta-data through PackageManager. Most
 * getters go through getMetaDataString, which drops the first character of the stored string.
 * getMetaDataValue and getMetaDataOrDefault return the raw value instead, so each key must be
 * stored in the form its reader expects. getSwAdId combines these readers with a stored override,
 * an in-memory cache and a channel read by reflection from whichever ad SDK the meta-data names.
 */
package com.alrerix.uc.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdkConfig {
    /**
     * Process-wide cache of the resolved ad id. Once it is non-empty, getSwAdId returns it without
     * searching again, unless the stored override is set.
     */
    private static String cachedAdId = "";

    /**
     * 获取元数据中的字符串配置，若没有返回""
     */
    private static String getMetaDataString(Context context, String name) {
        // Returned when stripping fails. An empty stored string makes substring(1) throw, and the
        // catch leaves "" here.
        String nameValue = "";
        try {
            if (context == null) {
                // These guards return null, while an absent key returns "", so callers of the
                // wrappers may get either.
                return null;
            }

            if (TextUtils.isEmpty(name)) {
                return null;
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }

            ApplicationInfo appInfo =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return null;
            }

            Bundle data = appInfo.metaData;
            if (data == null) {
                return null;
            }

            String value = data.getString(name);
            // Bundle.getString gives null for a non-String entry too, so an integer or boolean
            // value also yields "".
            if (value == null) {
                return "";
            }

            // 配置值带有一个前缀字符，去掉首字符
            nameValue = value.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nameValue;
    }

    public static String getGdtUserActionSetId(Context context) {
        return getMetaDataString(context, "SW_GDT_USER_ACTION_SET_ID");
    }

    public static String getMetaDataValue(Context context, String keyId) {
        // No prefix is dropped and any value type becomes text, so an integer entry 5 gives "5".
        // The context must not be null, and only a missing package is caught.
        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return value;
            }
            Object meteKeyId = applicationInfo.metaData.get(keyId);
            if (meteKeyId == null) {
                return value;
            }
            value = meteKeyId.toString();

        } catch (PackageManager.NameNotFoundException e) {
            // 找不到包信息时返回空字符串
        }
        return value;
    }

    /**
     * 获取包中的adid
     */
    public static String getSwAdId(Context context) {
        // A non-empty stored ChangeAdid value overrides everything, including the cache.
        String currentAdidValue = SpUtil.getString(context, "ChangeAdid");
        if (!TextUtils.isEmpty(currentAdidValue)) {
            Log.i("xqx-test", "changeAdid: changeAdid -> " + currentAdidValue);
            return currentAdidValue;
        }
        if (!TextUtils.isEmpty(cachedAdId)) {
            Log.i("xqx-test", "1 getSwAdId: currentAdidValue -> " + cachedAdId);
            return cachedAdId;
        }
        // At most one of the three branches below can match, since the name is compared against
        // fixed values after getMetaDataString drops its prefix.
        String adSdkName = getAdSdkName(context);
        if (!TextUtils.isEmpty(adSdkName)) {
            if ("SWTouTiaoActionSDK".equals(adSdkName)) {
                try {
                    // Reflection lets this run without the SDK on the classpath. A missing class
                    // or method is caught and leaves the cache empty for the SW_ADID fallback.
                    Class<?> clazz = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    Method method = clazz.getDeclaredMethod("getChannel", Context.class);
                    Object outStr = method.invoke(null, context);
                    // The fixed default channel literal counts as no channel.
                    if (outStr != null && !"bytedance_hume".equals(outStr)) {
                        cachedAdId = (String) outStr;
                        Log.i("xqx-test", "getSwAdId: getChannel -> " + cachedAdId);
                        // On the cycps platform, the channel is used as a meta-data key, and a
                        // value stored under it replaces the channel. Failing that, a channel
                        // containing "_" is dropped for SW_ADID, and one without it is returned as
                        // is. Example: channel "a_b" with no matching key returns the SW_ADID
                        // value.
                        if ("cycps".equalsIgnoreCase(SdkConfig.getPlatform(context))) {
                            String cyChannelJson = SdkConfig.getMetaDataValue(context, cachedAdId);
                            if (!TextUtils.isEmpty(cyChannelJson)) {
                                Log.i("cycps", "cyChannelJson -> " + cyChannelJson);
                                cachedAdId = cyChannelJson;
                                Log.i("cycps", "currentAdidValue -> " + cachedAdId);
                                return cachedAdId;
                            } else {
                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
                                if (cachedAdId.contains("_")) {
                                    cachedAdId = getMetaDataString(context, "SW_ADID");
                                    Log.i("cycps", "头条的值带有_，返回包的adid ： -> " + cachedAdId);
                                } else {
                                    //没有_，返回头条SDK拿到的channel
                                    Log.i("cycps", "头条的值没有带_，返回头条SDK拿到的channel ： -> " + cachedAdId);
                                    if (!TextUtils.isEmpty(cachedAdId)) {
                                        return cachedAdId;
                                    }
                                }
                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
                            }
                        }
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            if ("SWGDTActionSDK".equals(adSdkName)) {
                try {
                    Class<?> cls = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                    Method method = cls.getDeclaredMethod("getChannel", Context.class);
                    // Same reflective pattern. Any exception, including a non-String result
                    // failing the cast, is printed and the cache stays as it was.
                    Object outStr = method.invoke(null, context);
                    if (outStr != null) {
                        cachedAdId = (String) outStr;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("SWKuaiShouActionSDK".equals(adSdkName)) {
                try {
                    Class<?> cls = Class.forName("com.kwai.monitor.payload.TurboHelper");
                    Method method = cls.getDeclaredMethod("getChannel", Context.class);
                    Object outStr = method.invoke(null, context);
                    if (outStr != null) {
                        cachedAdId = (String) outStr;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Covers a missing SDK name, failed reflection and a null channel. If SW_ADID is also
        // absent, the cache stays empty and the next call searches again.
        if (TextUtils.isEmpty(cachedAdId)) {
            cachedAdId = getMetaDataString(context, "SW_ADID");
        }
        Log.i("xqx-test", "2 getSwAdId: currentAdidValue -> " + cachedAdId);
        return cachedAdId;
    }

    public static String getAdSdkName(Context context) {
        return getMetaDataString(context, "SW_ADSDK_NAME");
    }

    public static boolean isPortraitNotch(Context context) {
        // Reads the raw value without stripping. A non-String value under this key throws
        // ClassCastException here, and the default "none" gives false.
        String notchConfig = getMetaDataOrDefault(context, "notch.config", "none");
        return notchConfig.contains("portrait");
    }

    /**
     * 获取元数据中配置的值，若没有配置返回默认值
     */
    private static <T> T getMetaDataOrDefault(Context context, String key, T defaultValue) {
        try {
            if (context == null) {
                return defaultValue;
            }

            if (TextUtils.isEmpty(key)) {
                return defaultValue;
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return defaultValue;
            }

            ApplicationInfo appInfo =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return defaultValue;
            }

            Bundle data = appInfo.metaData;
            if (data == null) {
                return defaultValue;
            }

            // The cast is unchecked, so a value of another type fails only where the caller uses
            // it, such as an integer under a key read by getMetaDataBoolean.
            if (data != null && data.containsKey(key)) {
                Object value = data.get(key);
                return (T) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getGdtPayWeights(Context context) {
        String weights = getMetaDataString(context, "SW_GDT_PAY_WEIGHTS");
        // The text after the dropped prefix must be a decimal integer, or parseInt throws
        // NumberFormatException to the caller. An absent or empty value gives 1; a stored "x3"
        // gives 3.
        if (!TextUtils.isEmpty(weights)) {
            return Integer.parseInt(weights);
        }
        return 1;
    }

    public static boolean isFloatViewShown(Context context) {
        String result = getMetaDataString(context, "SW_SHOW_FLOAT_VIEW");
        // Absent or empty means shown. Otherwise only the exact text true counts, so a stored
        // "xfalse" hides the view.
        return TextUtils.isEmpty(result) || result.equals("true");
    }

    public static String getGameId(Context context) {
        return getMetaDataString(context, "SW_GAME_ID");
    }

    public static int getBaiduPayWeights(Context context) {
        String weights = getMetaDataString(context, "SW_BAIDU_PAY_WEIGHTS");
        if (!TextUtils.isEmpty(weights)) {
            return Integer.parseInt(weights);
        }
        return 1;
    }

    public static String getKsAppId(Context context) {
        return getMetaDataString(context, "SW_KS_APP_ID");
    }

    public static String getBaiduActionSetId(Context context) {
        return getMetaDataString(context, "SW_BAIDU_ACTION_SET_ID");
    }

    public static String getUcAdAppName(Context context) {
        return getMetaDataString(context, "SW_UC_AD_APP_NAME");
    }

    /**
     * Reads meta-data declared on this activity rather than the application. A failed lookup or a
     * missing key gives false.
     */
    public static boolean getActivityMetaBoolean(Activity activity, String name) {
        Bundle bundle = null;
        try {
            ActivityInfo actInfo = activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(), PackageManager.GET_META_DATA);
            bundle = actInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        if (bundle != null && bundle.containsKey(name)) {
            return bundle.getBoolean(name);
        } else {
            return false;
        }
    }

    public static String getBaiduSecretKey(Context context) {
        return getMetaDataString(context, "SW_BAIDU_SECRET_KEY");
    }

    public static boolean hasNotchSupport(Activity activity) {
        // The application-level entry is checked first, then the activity's own.
        if (SdkConfig.getMetaDataBoolean(activity, "android.notch_support")) {
            return true;
        }
        if (SdkConfig.getActivityMetaBoolean(activity, "android.notch_support")) {
            return true;
        }
        return false;
    }


    public static boolean getMetaDataBoolean(Context context, String key) {
        // Unboxes the raw stored Boolean, with false when the key is absent.
        return (boolean) getMetaDataOrDefault(context, key, false);
    }

    public static boolean isDebug(Context context) {
        String result = getMetaDataString(context, "SW_DEBUG");
        // The check ignores case, so a stored "xTRUE" also turns debug on.
        return !TextUtils.isEmpty(result) && "true".equalsIgnoreCase(result);
    }

    public static String getPlatform(Context context) {
        return getMetaDataString(context, "SW_PLATFORM");
    }

    public static boolean isLandscapeNotch(Context context) {
        String notchConfig = getMetaDataOrDefault(context, "notch.config", "none");
        // Same raw notch.config read as isPortraitNotch, so a value naming both orientations makes
        // both checks true.
        return notchConfig.contains("landscape");
    }

    public static String getKsAppName(Context context) {
        return getMetaDataString(context, "SW_KS_APP_NAME");
    }

    public static String getTouTiaoAppId(Context context) {
        return getMetaDataString(context, "SW_TOU_TIAO_APP_ID");
    }

    public static boolean hasVideoPath(Context context) {
        // Uses the raw reader, so no prefix is dropped and any non-empty value counts.
        String videoPath = getMetaDataValue(context, "SW_VIDEO_PATH");
        return !TextUtils.isEmpty(videoPath);
    }

    public static String getGdtAppSecretKey(Context context) {
        return getMetaDataString(context, "SW_GDT_APP_SECRET_KEY");
    }

    public static String getUcAdAppId(Context context) {
        return getMetaDataString(context, "SW_UC_AD_APP_ID");
    }
}
