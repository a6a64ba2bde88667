/*
 * A TypeToken subclass whose generic superclass records List<RebateInit.RebateType>, so getType()
 * gives Gson the element type it needs to parse the rebate type list inside the init reply.
 */
package com.alrerix.cbase;

import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.out.v6.RebateInit;

import java.util.List;

class RebateSdk$RebateInitHidCallback$RebateInitResultCallback$RebateTypeListToken extends TypeToken<List<RebateInit.RebateType>> {
   final RebateSdk$RebateInitHidCallback$RebateInitResultCallback initResultCallback;

   RebateSdk$RebateInitHidCallback$RebateInitResultCallback$RebateTypeListToken(RebateSdk$RebateInitHidCallback$RebateInitResultCallback initResultCallback) {
      this.initResultCallback = initResultCallback;
   }
}
