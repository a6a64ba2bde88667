/*
 * Implements SWQiyuSdk without doing real work: most methods only log under a fixed tag and two do
 * nothing. SWQiYuImpLoader returns it when the target implementation class cannot be created.
 */
package com.alrerix.clogic.in.helper.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SWEmptyQiYuSdkImp implements SWQiyuSdk {
  private final String TAG = "SWEmptyQiYuSdkImp";

  @Override
  public void init(Context context) {
    Log.i(TAG, "init: ...");
  }

  @Override
  public void onNewIntent(Intent newIntent, Activity currentActivity) {
    Log.i(TAG, "onNewIntent: ");
  }

  @Override
  public void showCustomerServiceWindow(Context context, String goodTitle) {
    Log.i(TAG, "showCustomerServiceWindow: ");
  }

  @Override
  public void logout(Context context) {
    Log.i(TAG, "logout: ");
  }

  @Override
  public void onDestroy(Activity currentActivity) {
  }

  @Override
  public void toggleNotification(boolean toBeOn) {
  }

  @Override
  public String getUserId() {
    // Returns the four-character text "null", not a null reference, so a caller's null check does
    // not catch it.
    return "null";
  }
}
