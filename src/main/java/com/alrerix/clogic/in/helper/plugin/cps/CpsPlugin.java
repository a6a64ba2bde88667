/*
 * Chooses one CpsSdkApi when the singleton is first built and forwards each CPS and lifecycle call
 * to it unchanged. The platform is read from SWApplication.context, so SWAppDelegate.onCreate must
 * have set the context before the first getInstance. The choice then holds for the rest of the
 * process.
 */
package com.alrerix.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.uc.core.SdkConfig;

/**
 * The SDK's CPS facade: the "cycps" platform reports through SWCyCpsSdkImp, every other platform
 * through SWEmptyCpsSdkImp.
 */
public class CpsPlugin {
    /**
     * Built once, on the first getInstance. The method is synchronized, so concurrent first calls
     * still build a single instance.
     */
    private static CpsPlugin instance;
    private final CpsSdkApi api;

    private CpsPlugin() {
        // The comparison ignores case, so a platform of "CyCps" also selects SWCyCpsSdkImp.
        api = "cycps".equalsIgnoreCase(SdkConfig.getPlatform(SWApplication.context))
                ? new SWCyCpsSdkImp() : new SWEmptyCpsSdkImp();
    }

    public static synchronized CpsPlugin getInstance() {
        if (instance == null) {
            instance = new CpsPlugin();
        }
        return instance;
    }

    public void init(Activity activity) {
        api.init(activity);
    }

    public void onLogin(Activity activity) {
        // A plain login maps to the API's login event, while reportLogin maps to register.
        api.login(activity);
    }

    /**
     * A new account's first login is the CPS registration.
     */
    public void reportLogin(Activity activity) {
        api.register(activity);
    }

    public void roleCreate(Activity activity, SWRoleEntity entity) {
        api.sendRoleCreateData(activity, entity);
    }

    public void roleLogin(Activity activity, SWRoleEntity entity) {
        api.sendRoleLoginData(activity, entity);
    }

    public void roleLevelUpdate(Activity activity, SWRoleEntity entity) {
        api.sendRoleLevelUpdateData(activity, entity);
    }

    /**
     * CpsSdkApi's implementations take the order's values by position: order id, price, extras.
     */
    public void createOrder(Context context, SWPay pay, String orderId, String price, String extras) {
        api.order(context, pay, orderId, price, extras);
    }

    public void reportPaySuccess(Context context, SWPay pay, String orderId, String price, String payTime) {
        // The pay time goes in the position that createOrder fills with extras; implementations
        // read it there by position.
        api.payWithExtras(context, pay, orderId, price, payTime);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Every lifecycle method from here on passes its arguments straight through, with no state
        // kept here.
        api.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        api.onStart(activity);
    }

    public void onResume(Activity activity) {
        api.onResume(activity);
    }

    public void onPause(Activity activity) {
        api.onPause(activity);
    }

    public void onStop(Activity activity) {
        api.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        api.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        api.onRestart(activity);
    }

    public void onBackPressed(Activity activity) {
        api.onBackPressed(activity);
    }

    public void onNewIntent(Intent intent) {
        api.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        api.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        api.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
