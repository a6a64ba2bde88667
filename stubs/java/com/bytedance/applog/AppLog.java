package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad platform's attribution SDK (an ad service that can't be had here): it takes
 * the calls SWTouTiaoActionSDKReflect and EventReportSdk make and keeps each event in events.
 */
public class AppLog implements IAppLogInstance {
    private static final AppLog instance = new AppLog();
    public static final List<String> events = new ArrayList<>();
    private static InitConfig config;
    private static String userUniqueId;
    private IOaidObserver oaidObserver;

    public static AppLog getInstance() {
        return instance;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event) {
        onEventV3(event, new JSONObject());
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        if (config == null) {
            throw new IllegalStateException("AppLog.init has not been called");
        }
        events.add(event + " " + params + " user=" + userUniqueId);
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
