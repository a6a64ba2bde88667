/*
 * Gives typed accessors over one SharedPreferences file named "SW_sp", opened on first use and
 * cached in a static field shared by all methods. The named getters and setters use fixed keys,
 * while getValue and putValue take any key. Missing keys read as "" for strings, false for
 * booleans and an empty set for string sets.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SpUtil {
    /**
     * The Context that first reaches any method opens the file, and later contexts are not used
     * for it. Because the field is public, outside code can replace it.
     */
    public static SharedPreferences prefs;

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    public static boolean isStorageDisabled(Context context) {
        return getBoolean(context, "storage_disable");
    }

    public static boolean isNeedShowFetchAndroidIdAndMac(Context context) {
        return getBoolean(context, "okNeedShowFetchAndroidIdAndMac");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }

        // commit writes synchronously and blocks the calling thread until the value is stored; its
        // boolean result is discarded.
        prefs.edit()
                .putBoolean(key, value)
                .commit();
    }

    public static void putString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }

        prefs.edit()
                .putString(key, value)
                .commit();
    }

    public static boolean getBoolean(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, false);
    }

    public static Set<String> getStringSet(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // A new empty HashSet is the default on each call, so a missing key yields a fresh set.
        return prefs.getStringSet(key, new HashSet<String>());
    }

    public static void setUserId(Context context, String userId) {
        SpUtil.putString(context, "userid", userId);
    }

    public static String getOaid(Context context) {
        return getString(context, "oaid");
    }

    public static String getString(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, "");
    }

    public static boolean isImeiDisabled(Context context) {
        return getBoolean(context, "imei_disable");
    }

    public static void setStorageDisabled(Context context, boolean storageDisable) {
        putBoolean(context, "storage_disable", storageDisable);
    }

    public static void markNeedShowFetchAndroidIdAndMac(Context context) {
        putBoolean(context, "okNeedShowFetchAndroidIdAndMac", true);
    }

    /**
     * User data is stored under a key built from the current user id; for example, user id "42"
     * gives the key "userid=42". With no user id set, the key is "userid=".
     */
    public static String getUserData(Context context) {
        return getString(context, String.format("userid=%s", getUserId(context)));
    }

    public static void putUserData(Context context, String userData) {
        putString(context, String.format("userid=%s", getUserId(context)), userData);
    }

    public static void putValue(Context context, String key, String value) {
        SpUtil.putString(context, key, value);
    }

    public static void setUsername(Context context, String username) {
        SpUtil.putString(context, "username", username);
    }

    public static String getUserId(Context context) {
        return SpUtil.getString(context, "userid");
    }

    public static void setImeiDisabled(Context context, boolean imeiDisable) {
        putBoolean(context, "imei_disable", imeiDisable);
    }

    public static String getValue(Context context, String key) {
        return SpUtil.getString(context, key);
    }

    public static void setOaid(Context context, String oaid) {
        SpUtil.putString(context, "oaid", oaid);
    }
}
