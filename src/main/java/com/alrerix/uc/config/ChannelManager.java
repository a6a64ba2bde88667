/*
 * Finds the installed package file through the context's application info and passes it to
 * ChannelReader. getParams parses the file once and caches the map for the life of the process.
 * readChannelConfig and the channel getters parse the file again on every call and do not use that
 * cache.
 */
package com.alrerix.uc.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

public class ChannelManager {

    /**
     * Set after the first successful parse; it stays null when parsing fails, so later calls try
     * again.
     */
    private static Map<String, String> cachedParams;


    /**
     * 获取 apk 的所有渠道信息
     *
     * @return 键值对，注意：可能为null喔。比如运行环境不是 apk，或者结构被损坏
     */
    public static Map<String, String> getParams(Context context) {
        if (cachedParams == null) {
            String apk = getApkPath(context);
            if (TextUtils.isEmpty(apk)) {
                return null;
            }
            cachedParams = ChannelReader.parseJsonMap(new File(apk));
        }
        return cachedParams;
    }

    /**
     * 获取apk文件里面指定key的属性
     *
     * @param inKey
     * @return
     */
    public static String getParam(Context context, String inKey) {
        Map<String, String> params = getParams(context);
        if (params == null) {
            return null;
        }
        return params.get(inKey);
    }

    /**
     * 返回【渠道号】。注意：可能为null
     */
    public static String getChannel(Context context) {
        return getChannelOrDefault(context, null);
    }

    /**
     * 返回【渠道号】。
     * 读取不到渠道信息时使用默认渠道号
     */
    public static String getChannelOrDefault(Context context, String defaultChannel) {
        // The default applies only when no config could be read; a config whose map lacks the
        // channel key still returns null.
        ChannelConfig config = readChannelConfig(context);
        if (config == null) {
            return defaultChannel;
        }
        return config.getChannel();
    }

    /**
     * 获取多渠道打包配置里的相关信息
     */
    public static ChannelConfig readChannelConfig(Context context) {
        String apk = getApkPath(context);
        if (TextUtils.isEmpty(apk)) {
            return null;
        }
        return ChannelReader.readChannelConfig(new File(apk));
    }

    /**
     * Returns sourceDir, the path of the installed package file, or null when application info is
     * missing or any throwable is raised.
     */
    private static String getApkPath(Context context) {
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            if (appinfo == null) {
                return null;
            }
            return appinfo.sourceDir;
        } catch (Throwable e) {

        }
        return null;
    }
}
