package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;

/**
 * An ad-attribution SDK (SW*ActionSDKReflect), built from meta-data SW_ADSDK_NAME. The SDK's
 * callers use the names setUserId, onLogin, onRegister, reportPay and setActivity; they hand on to
 * the names the implementations declare.
 */
public interface ActionSdk {

    void init(Object application);

    void activateApp(Activity activity);

    void startApp(Activity activity);

    void registerEvent(Activity activity);

    void payEvent(String payValue);

    void setUserUniqueId(String userId);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Each implementation declares its login event under one of these two names.
     */
    default void login(Activity activity) {
        loginEvent(activity);
    }

    default void loginEvent(Activity activity) {
        login(activity);
    }

    default void setUserId(String userId) {
        setUserUniqueId(userId);
    }

    default void onLogin(Activity activity) {
        login(activity);
    }

    default void onRegister(Activity activity) {
        registerEvent(activity);
    }

    default void reportPay(String money) {
        payEvent(money);
    }

    default void setActivity(Activity activity) {
        startApp(activity);
    }
}
