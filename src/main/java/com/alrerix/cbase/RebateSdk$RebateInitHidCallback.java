/*
 * Handles the first step of rebateInit when no hid was supplied. It stores the hid from the lookup
 * on the shared RebateSdk instance. It then sends the init request for that hid and role, using
 * the loading flag the original caller chose, to the result callback. A failed lookup goes to the
 * caller unchanged.
 */
package com.alrerix.cbase;

import android.app.Activity;

import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.rebateexchange.RebateV6InitTask;

class RebateSdk$RebateInitHidCallback implements SWCallback<String> {
   private final Activity activity;
   final SWCallback resultCallback;
   private final boolean showLoading;
   final RebateSdk sdk;
   private final String roleId;

   RebateSdk$RebateInitHidCallback(RebateSdk sdk, Activity activity, String roleId, SWCallback resultCallback, boolean showLoading) {
      this.sdk = sdk;
      this.activity = activity;
      this.roleId = roleId;
      this.resultCallback = resultCallback;
      this.showLoading = showLoading;
   }

   @Override
   public void onFail(SWError error) {
      if(this.resultCallback != null) {
         this.resultCallback.onFail(error);
      }
   }

   @Override
   public void onSuccess(String hid) {
      // This must be set before the request, because other RebateSdk methods fall back to
      // currentHid when they are given an empty hid.
      this.sdk.currentHid = hid;
      NetworkClient.request(new RebateV6InitTask(this.activity, this.sdk.currentHid, this.roleId), new RebateSdk$RebateInitHidCallback$RebateInitResultCallback(this), this.showLoading);
   }
}
