/*
 * Declares what a channel SDK must provide: Activity lifecycle and result hooks, plus init, login,
 * logout, pay, role reporting, customer service, user centre and real-name queries. Asynchronous
 * answers come back through ICallback, whose failure Bundle carries "code", "state" and
 * "errorMessage".
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;

/**
 * 该类表示各游戏SDK实现类需要实现的方法有哪些
 */
public interface ChannelSdk {

    void onStart(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    /**
     * The result arrives as a plain Bundle, not a typed model.
     */
    void h5Init(Activity activity, ICallback<Bundle> callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Success delivers the logged-in SWUser.
     */
    void login(Activity activity, ICallback<SWUser> callback);

    void onStop(Activity activity);

    void onBackPressed(Activity activity);

    void getRealNameInfo(Activity activity, ICallback<Bundle> callback);

    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Registers a callback kept apart from the one that logout itself takes.
     */
    void setLogoutCallback(Context context, ICallback<Void> callback);

    void init(Activity context, ICallback<Void> callback);

    /**
     * Has no callback parameter, so this method returns no pay outcome.
     */
    void pay(Activity activity, SWPay swPay);

    void sendRole(Activity activity, SWRole swRole);

    void logout(Context context, ICallback<Void> callback);

    void onNewIntent(Intent intent);

    void setNeedRequirePermission(boolean need);

    boolean needRequirePermission();

    void openCustomerService(Activity activity);

    void onResume(Activity activity);

    void openUserCenter(Activity activity);

    void exit(Activity activity);

    void onDestroy(Activity activity);

    boolean hasExitGameDialog(Activity activity);

    void onPause(Activity activity);
}
