/*
 * Resolves an ad channel id for the running app and reads other settings from the application's
 * manifest meta-data. getSwAdId picks its source from the SW_ADSDK_NAME entry: for two recognized
 * names it calls a channel SDK by reflection, and it falls back to the SW_ADID entry; the result
 * is kept in the static channel field so later calls return at once. getMetaData drops the first
 * character of each string value, while getMetaObject returns values unchanged, and each small
 * accessor uses one or the other.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * 获取渠道标识信息类
 *
 */
public class ChannelHelper {
    /**
     * Process-wide cache; empty means not yet resolved. Once non-empty it is returned as is and
     * never recomputed.
     */
    public static String channel = "";

    public static String getSwAdId(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            Log.i("xqx-test", "1 getSwAdId: currentAdidValue -> " + channel);
            return channel;
        }
        String adSdkName = ChannelHelper.getAdSdkName(context);
        if (TextUtils.isEmpty(adSdkName)) {
            // With no SDK name configured, the SW_ADID entry is the answer; a null or empty result
            // leaves the cache empty, so the next call resolves again.
            channel = getMetaData(context, "SW_ADID");
            Log.i("xqx-test", "2 getSwAdId: currentAdidValue -> " + channel);
            return channel;
        }
        if ("sw_dimen_ensure_button_heightTouTiaoActionSDK".equals(adSdkName)) {
            try {
                //获取头条广告渠道
                Class apkClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                Method method = apkClass.getDeclaredMethod("getChannel",
                        new Class[]{Context.class});
                // A null receiver is passed because getChannel is called as a static method.
                Object channelObject = method.invoke(null, context);
                if (null != channelObject) {
                    channel = (String) channelObject;
                    Log.i("xqx-test", "getSwAdId: getChannel -> " + channel);

                    // On the "cycps" platform the SDK channel is used as a meta-data key, and a
                    // non-empty mapped value replaces it. On other platforms the SDK value is kept
                    // and reaches the final return.
                    if ("cycps".equalsIgnoreCase(getPlatform(context))) {
                        String cyChannelJson = getMetaObject(context, channel);
                        if (!TextUtils.isEmpty(cyChannelJson)) {
                            Log.i("cycps", "cyChannelJson -> " + cyChannelJson);

                            channel = cyChannelJson;
                            Log.i("cycps", "currentAdidValue -> " + channel);
                            return channel;
                        }
                        Log.i("cycps", "配置文件没有匹配的值 ： -> " + channel);
                        // With no mapping, a value containing "_" gives way to the packaged
                        // SW_ADID; e.g. SDK channel "a_b" with no "a_b" key becomes the SW_ADID
                        // value. Without "_", the SDK value is returned if non-empty.
                        if (channel.contains("_")) {
                            channel = getMetaData(context, "SW_ADID");
                            Log.i("cycps", "头条的值带有_，返回包的adid ： -> " + channel);
                        } else {
                            Log.i("cycps", "头条的值没有带_，返回头条SDK拿到的channel ： -> " + channel);
                            if (!TextUtils.isEmpty(channel)) {
                                return channel;
                            }
                        }

                        Log.i("cycps", "配置文件没有匹配的值 ： -> " + channel);
                    }
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }


        if ("sw_dimen_ensure_button_heightGDTActionSDK".equals(adSdkName)) {
            try {
                // Same reflective pattern for the other SDK name; here every exception is
                // swallowed.
                Class apkClass = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                Method method = apkClass.getDeclaredMethod("getChannel",
                        new Class[]{Context.class});
                Object channelObject = method.invoke(null, context);
                if (null != channelObject) {
                    channel = (String) channelObject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // SW_ADID is read only when no earlier step produced a channel, so a value from either SDK
        // wins over the manifest entry.
        if (TextUtils.isEmpty(channel)) {
            channel = getMetaData(context, "SW_ADID");
        }
        Log.i("xqx-test", "2 getSwAdId: currentAdidValue -> " + channel);
        return channel;
    }

    public static String getAdSdkName(Context context) {
        return getMetaData(context, "SW_ADSDK_NAME");
    }

    /**
     * Returns null when context, key, package manager, app info or the bundle is missing, "" when
     * the key is absent or holds a non-string, and otherwise the value minus its first character:
     * "x123" gives "123". An empty string value makes substring throw, which is caught, so ""
     * comes back.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key))
            return null;
        String ret = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null)  //做防御
                return null;
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (applicationInfo == null)
                return null;
            BaseBundle metaData = applicationInfo.metaData;
            if (metaData == null)
                return null;
            String strValue = metaData.getString(key);
            if (strValue == null) {
                return "";
            } else {
                ret = strValue.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike getMetaData, any value type is returned through toString without trimming a
     * character, and every miss gives "" rather than null.
     */
    public static String getMetaObject(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        if (appInfo == null || appInfo.metaData == null) {
            return "";
        }
        Object value = appInfo.metaData.get(key);

        if (value == null) {
            return "";
        }

        return value.toString();
    }

    public static boolean hasVideoPath(Context context) {
        String videoPath = getMetaObject(context, "SW_VIDEO_PATH");
        return !TextUtils.isEmpty(videoPath);
    }

    /**
     * Absent or empty means enabled; after the first character is dropped, only exactly "true"
     * keeps it on, and any other value turns it off.
     */
    public static boolean isFloatViewEnabled(Context context) {
        String enabled = getMetaData(context, "SW_SHOW_FLOAT_VIEW");
        return TextUtils.isEmpty(enabled) || enabled.equals("true");
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "SW_GAME_ID");
    }

    public static String getPlatform(Context context) {
        return getMetaData(context, "SW_PLATFORM");
    }

    public static boolean isDebug(Context context) {
        String debug = getMetaData(context, "SW_DEBUG");
        // Case-insensitive, unlike isFloatViewEnabled, and absent means false.
        return !TextUtils.isEmpty(debug) && "true".equalsIgnoreCase(debug);
    }
}
