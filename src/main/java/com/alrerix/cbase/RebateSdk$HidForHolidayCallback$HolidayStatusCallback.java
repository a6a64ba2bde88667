/*
 * Turns the rebate status reply that follows a hid lookup into a boolean for the caller's
 * callback, which is held by the enclosing hid callback. A failure reported by NetworkClient
 * becomes onFail, with the error built from its bundle. A readable body yields true only when
 * holidayStatus is "1", and an unparsable body yields false rather than a failure.
 */
package com.alrerix.cbase;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

class RebateSdk$HidForHolidayCallback$HolidayStatusCallback implements ICallback<String> {
   final RebateSdk$HidForHolidayCallback hidCallback;

   RebateSdk$HidForHolidayCallback$HolidayStatusCallback(RebateSdk$HidForHolidayCallback hidCallback) {
      this.hidCallback = hidCallback;
   }

   @Override
   public void onNegative(Bundle result) {
      if(this.hidCallback.resultCallback != null) {
         this.hidCallback.resultCallback.onFail(this.hidCallback.sdk.getError(result));
      }

   }

   @Override
   public void onPositive(String result) {
      try {
         JSONObject json = new JSONObject(result);
         // A missing key defaults to "0", so the result is false; {"holidayStatus":"1"} gives
         // true.
         String holidayStatus = json.optString("holidayStatus", "0");
         if(this.hidCallback.resultCallback != null) {
            this.hidCallback.resultCallback.onSuccess("1".equals(holidayStatus));
         }
      } catch (JSONException e) {
         e.printStackTrace();
         if(this.hidCallback.resultCallback != null) {
            this.hidCallback.resultCallback.onSuccess(false);
         }
      }

   }
}
