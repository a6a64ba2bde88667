/*
 * Middle step of channel-mode init: once the channel SDK's init succeeds, it starts the default
 * SDK's init. Any failure goes straight to the caller's callback.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

class SdkInitCallback implements ICallback<Void> {
    final SdkDispatcher dispatcher;
    final Activity activity;
    final ICallback callback;

    SdkInitCallback(SdkDispatcher dispatcher, Activity activity, ICallback callback) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositive(Void result) {
        // Set before the default init, so a login made from this point on runs without waiting for
        // the ready listener.
        dispatcher.initialized = true;
        dispatcher.getDefaultSdk().init(activity, new SdkInitRetryCallback(this));
    }

    @Override
    public void onNegative(Bundle bundle) {
        callback.onNegative(bundle);
    }

}
