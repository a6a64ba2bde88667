/*
 * Declares what a CPS channel plugin must provide: account calls, role data reports, payment entry
 * points, and forwarding of Activity and Application lifecycle events. Most methods receive the
 * Activity or Context they act on, while the result, permission and intent hooks receive only the
 * raw callback values.
 */
package com.alrerix.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;

public interface CpsSdkApi {
    //平台---------------
    void init(Activity activity);

    void register(Activity activity);

    void login(Activity activity);

    void sendRoleLoginData(Activity activity, SWRoleEntity entity);

    void sendRoleLevelUpdateData(Activity activity, SWRoleEntity entity);

    void sendRoleCreateData(Activity activity, SWRoleEntity entity);

    void onBackPressed(Activity activity) ;
    //支付--------------

    void payWithExtras(Context context, SWPay pay, String notifyUrl,String channel, String verifyUrl);
    /**
     * Unlike payWithExtras and order, this takes no channel argument, only the pay object and the
     * notify and verify URLs.
     */
    void pay(Context context, SWPay pay, String notifyUrl, String verifyUrl);
    void order(Context context,SWPay pay,String notifyUrl,String channel, String verifyUrl);

    //生命周期函数----------------------

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity) ;

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * This hook, onActivityResult and onNewIntent are given no Activity, only the values from the
     * host's own callbacks.
     */
    void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRestart(Activity activity);

    //APPLICATION 生命周期
    void onApplicationAttachBaseContext(Object application, Context base);
    /**
     * The application is typed as Object, so an implementation must cast it before using any
     * Application members.
     */
    void onApplicationCreate(Object application);
}
