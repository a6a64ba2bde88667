/*
 * Resolves an AdPlugin implementation by reflection and keeps one instance per class name in a
 * static map. getPlugin reads the SW_AD_SDK metadata value and falls back to the SWAdEmptyImp
 * class name when that value is empty. If the named class cannot be created, getDefaultPlugin
 * supplies the SWAdEmptyImp instance, and that instance is cached under the name that failed, so
 * later calls do not try that class again.
 */
package com.alrerix.clogic.in.helper.plugin.ad;

import android.text.TextUtils;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.uc.core.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载AdPlugin 对象的工具类
 */
public class AdPluginLoader {
    /**
     * Keyed by fully qualified class name, with one instance shared by every caller.
     */
    private static final Map<String, AdPlugin> pluginCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    private static <T extends AdPlugin> T getDefaultPlugin() {
        String key = "com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp";
        AdPlugin mPlugin = pluginCache.get(key);
        if (mPlugin == null) {
            try {
                mPlugin = (AdPlugin) Class.forName(key).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If reflection failed, null is stored, and the next call finds no entry and tries
            // again.
            pluginCache.put(key, mPlugin);
        }

        // Unchecked cast: if the caller's T differs from the real class, the ClassCastException
        // appears at the call site.
        return (T) mPlugin;
    }

    /**
     * 根据配置项 SW_AD_SDK 所指定的类名加载实现{@link AdPlugin}
     * 的plugin，若未配置或无法加载，则加载的是默认的空实现的{@link SWAdEmptyImp}。
     *
     * @param <T> AdPlugin
     */
    @SuppressWarnings("unchecked")
    public static <T extends AdPlugin> T getPlugin() {
        String metaAdValue = SdkConfig.getMetaDataValue(SWApplication.context, "SW_AD_SDK");
        if (TextUtils.isEmpty(metaAdValue)) {
            metaAdValue = "com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp";
        }
        AdPlugin mPlugin = pluginCache.get(metaAdValue);
        if (mPlugin == null) {
            try {
                mPlugin = (AdPlugin) Class.forName(metaAdValue).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                mPlugin = getDefaultPlugin();
            }
            pluginCache.put(metaAdValue, mPlugin);
        }
        return (T) mPlugin;
    }
}
