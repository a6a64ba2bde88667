package com.alrerix.clogic.in.helper.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The customer-service chat SDK as the SDK uses it; SWEmptyQiYuSdkImp stands in when it is absent.
 */
public interface SWQiyuSdk {

    void init(Context context);

    void onNewIntent(Intent newIntent, Activity currentActivity);

    void showCustomerServiceWindow(Context context, String goodTitle);

    void logout(Context context);

    void onDestroy(Activity currentActivity);

    void toggleNotification(boolean toBeOn);

    String getUserId();
}
