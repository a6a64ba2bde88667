/*
 * Parses the rebate init reply fetched after a hid lookup and passes it to the caller's callback,
 * which is held by the enclosing hid callback. The body is parsed twice: first into RebateInit,
 * then its rebate types string is parsed again as a list of RebateType using the type token. Any
 * exception in either step becomes onFail with the fixed error from getError(null).
 */
package com.alrerix.cbase;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.v6.RebateInit;
import com.alrerix.uc.net.NetworkClient;

import java.lang.reflect.Type;

class RebateSdk$RebateInitHidCallback$RebateInitResultCallback implements ICallback<String> {
   final RebateSdk$RebateInitHidCallback hidCallback;

   RebateSdk$RebateInitHidCallback$RebateInitResultCallback(RebateSdk$RebateInitHidCallback hidCallback) {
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
         RebateInit rebateInit = NetworkClient.gson.fromJson(result, RebateInit.class);
         Type type = (new RebateSdk$RebateInitHidCallback$RebateInitResultCallback$RebateTypeListToken(this)).getType();
         rebateInit.setRebateTypeList(NetworkClient.gson.fromJson(rebateInit.getRebateTypes(), type));
         if(this.hidCallback.resultCallback != null) {
            this.hidCallback.resultCallback.onSuccess(rebateInit);
         }
      } catch (Exception e) {
         e.printStackTrace();
         if(this.hidCallback.resultCallback != null) {
            this.hidCallback.resultCallback.onFail(this.hidCallback.sdk.getError(null));
         }
      }

   }
}
