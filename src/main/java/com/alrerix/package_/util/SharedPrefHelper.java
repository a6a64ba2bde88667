/*
 * Wraps one private SharedPreferences file, opened lazily on the first call and then cached in a
 * static field for every later call. All writes use commit, which saves synchronously on the
 * calling thread. Getters default to "" for strings and false for booleans, so an absent key reads
 * the same as a stored empty string or false.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {



    /**
     * Set from the first call's context; later calls reuse it and never reopen it with their own
     * context.
     */
    public static SharedPreferences preferences;

    public static void putString2(Context context, String key, String value) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // The boolean result of commit is discarded, so a failed write goes unnoticed.
        preferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        return preferences.getString(key, "");
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, false);
    }

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    public static void setUsername(Context context, String username) {
        putString2(context, "username", username);
    }

    /**
     * The key joins a prefix with the stored user id: user id "7" gives "userid=7", and with no
     * stored id the key is "userid=".
     */
    public static String getUserIdFlag(Context context) {
        String userIdFlag = String.format("userid=%s",getStoredUserId(context));
        return getString(context, userIdFlag);
    }

    public static String getOaid(Context context) {
        return getString(context, "oaid");
    }

    public static void setUserId(Context context, String userId) {
        putString2(context, "userid", userId);
    }

    public static String getStoredUserId(Context context) {
        return getString(context,"userid");
    }

    public static void setOaid(Context context,String oaid){
        putString2(context,"oaid",oaid);
    }

    // 获取是否显示SDK拉取 AndroidId 和 Mac 弹窗飘提示
    public static boolean isNeedShowFetchAndroidIdAndMac(Context context) {
        // Stays false until setNeedShowFetchAndroidIdAndMac is called, since that setter only ever
        // writes true.
        return getBoolean(context,"okNeedShowFetchAndroidIdAndMac");
    }

    // 设置是否显示SDK拉取 AndroidId 和 Mac 弹窗飘提示
    public static void setNeedShowFetchAndroidIdAndMac(Context context) {
        putBoolean2(context,"okNeedShowFetchAndroidIdAndMac",true);
    }


    public static boolean isImeiDisabled(Context context) {
        return getBoolean(context, "imei_disable");
    }

    public static void setImeiDisabled(Context context,boolean imei_disable) {
        putBoolean2(context, "imei_disable",imei_disable);
    }

    public static boolean isStorageDisabled(Context context) {
        return getBoolean(context, "storage_disable");
    }

    public static void setStorageDisabled(Context context,boolean storage_disable) {
        putBoolean2(context, "storage_disable",storage_disable);
    }

    public static String getStringValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putStringValue(Context context, String key,String value) {
        putString2(context, key,value);
    }

}
