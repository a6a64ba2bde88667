/*
 * Supplies a CpsSdkApi in which every method only writes one debug log line under a fixed tag and
 * then returns. No state is kept between calls, so no method depends on an earlier one and calls
 * may arrive in any order or not at all.
 */
package com.alrerix.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;

public class SWEmptyCpsSdkImp implements CpsSdkApi {

    /**
     * Log tag used by every method, so all output from this class can be filtered under one name.
     */
    private final String tag = "SWEmptyCpsSdkImp";

    public SWEmptyCpsSdkImp() {

    }

    @Override
    public void init(Activity activity) {
        Log.d(tag, "init: ");
    }

    @Override
    public void register(Activity activity) {
        Log.d(tag, "register: ");
    }

    @Override
    public void login(Activity activity) {
        Log.d(tag, "login: ");
    }

    @Override
    public void payWithExtras(Context context, SWPay pay, String channel, String notifyUrl,String verifyUrl) {
        // Uses the same "pay" label as pay(), and pay.toString() throws NullPointerException when
        // pay is null; the URL and channel arguments are ignored.
        Log.d(tag, "pay: " + pay.toString());
    }

    @Override
    public void sendRoleCreateData(Activity activity, SWRoleEntity entity) {
        // entity.toString() makes a null entity throw NullPointerException; the Activity is not
        // used.
        Log.d(tag, "sendRoleCreateData: " + entity.toString());
    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity entity) {
        Log.d(tag, "sendRoleLevelUpdateData: " + entity.toString());
    }

    @Override
    public void sendRoleLoginData(Activity activity, SWRoleEntity entity) {
        Log.d(tag, "sendRoleLoginData: " + entity.toString());
    }

    @Override
    public void pay(Context context, SWPay pay, String notifyUrl,String verifyUrl) {
        Log.d(tag, "pay: " + pay.toString());
    }

    @Override
    public void order(Context context, SWPay pay, String notifyUrl, String custom,String verifyUrl) {
        // Only the pay object is logged; notifyUrl, custom and verifyUrl are ignored.
        Log.d(tag, "order: " + pay.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and intent are not logged, so this line only records that the
        // call arrived.
        Log.d(tag, "onActivityResult: ");
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d(tag, "onBackPressed: ");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(tag, "onCreate: ");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(tag, "onDestroy: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(tag, "onNewIntent: ");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(tag, "onPause: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No permission is requested or checked here; the grant results are ignored.
        Log.d(tag, "onRequestPermissionsResult: ");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(tag, "onRestart: ");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(tag, "onResume: ");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(tag, "onStart: ");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(tag, "onStop: ");
    }

    @Override
    public void onApplicationAttachBaseContext(Object application, Context base) {
        // Neither application nor base is read, so this hook and onApplicationCreate need no
        // Activity and can run before one exists.
        Log.d(tag, "Application attachBaseContext: ");
    }

    @Override
    public void onApplicationCreate(Object application) {
        Log.d(tag, "Application onCreate: ");
    }
}
