/*
 * Handles the default SDK's init result, the first stage of dispatcher init. In channel mode, a
 * success starts the channel SDK's init with a retry callback, so the caller hears success only
 * after both SDKs have initialized. Outside channel mode, it goes straight to the video check and
 * finish step. A failure reaches the caller unchanged.
 */
package com.alrerix.package_.dispatch;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;

public class SdkDispatcher$InitCallback implements ICallback<Void> {
    public final SdkDispatcher dispatcher;
    public final Activity activity;
    public final ICallback callback;

    public SdkDispatcher$InitCallback(SdkDispatcher dispatcher, Activity activity, ICallback initCallback) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.callback = initCallback;
    }

    @Override
    public void onPositive(Void aVoid) {
        Log.i("xqx-test", "SdkDispatcher: init  onPositive");

        if (SdkDispatcher.isChannelMode(dispatcher)) {
            // Uses the same Activity that was passed to init.
            SdkDispatcher.getChannelSdk(dispatcher).init(this.activity, new SdkDispatcher$InitCallback$InitRetryCallback(this));
        } else {
            SdkDispatcher.forwardVoid(dispatcher, aVoid, this.callback);
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        Log.i("xqx-test", "SdkDispatcher: init  onNegative");

        this.callback.onNegative(bundle);
    }
}
