/*
 * Continues h5 init once the default SDK succeeds, keeping the dispatcher, the activity and the
 * caller's callback; failures go straight to the caller.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

class InitResultCallback implements ICallback<Bundle> {
    final SdkDispatcher dispatcher;
    final Activity activity;
    final ICallback callback;

    InitResultCallback(SdkDispatcher dispatcher, Activity activity, ICallback callback) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositive(Bundle result) {
        SdkDispatcher dispatcher = this.dispatcher;
        // In channel mode the channel SDK's init also runs, and the Bundle is held for
        // MiniGameResultCallback to deliver; otherwise the Bundle is reported at once.
        if (dispatcher.isChannelSdk) {
            dispatcher.currentSdk.init(activity, new MiniGameResultCallback(this, result));
        } else {
            dispatcher.notifyResult(result, callback);
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        callback.onNegative(bundle);
    }

}
