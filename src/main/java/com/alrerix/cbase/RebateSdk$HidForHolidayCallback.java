/*
 * Handles the first step of the rebate open-state check when no hid was supplied. It takes the hid
 * from the lookup and stores it on the shared RebateSdk instance for later calls. It then requests
 * the rebate status and passes the reply to the status callback. A lookup failure goes straight to
 * the caller.
 */
package com.alrerix.cbase;

import android.app.Activity;

import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.rebateexchange.RebateStatusTask;

class RebateSdk$HidForHolidayCallback implements SWCallback<String> {
   private final Activity activity;
   final SWCallback resultCallback;
   private final String roleId;
   final RebateSdk sdk;

   RebateSdk$HidForHolidayCallback(RebateSdk sdk, Activity activity, String roleId, SWCallback resultCallback) {
      this.sdk = sdk;
      this.activity = activity;
      this.roleId = roleId;
      this.resultCallback = resultCallback;
   }

   @Override
   public void onFail(SWError error) {
      if(this.resultCallback != null) {
         this.resultCallback.onFail(error);
      }
   }

   @Override
   public void onSuccess(String hid) {
      this.sdk.currentHid = hid;
      NetworkClient.request(new RebateStatusTask(this.activity, this.sdk.currentHid, this.roleId), new RebateSdk$HidForHolidayCallback$HolidayStatusCallback(this), false);
   }
}
