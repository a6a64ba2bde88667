/*
 * Handles the channel SDK's init result during dispatcher init. On success it marks the dispatcher
 * verified and then sends the result through the video check and finish step. On failure the
 * caller's error Bundle is passed straight on.
 */
package com.alrerix.package_.dispatch;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

public class SdkDispatcher$InitCallback$InitRetryCallback implements ICallback<Void> {
    public final SdkDispatcher$InitCallback initCallback;

    public SdkDispatcher$InitCallback$InitRetryCallback(SdkDispatcher$InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onPositive(Void aVoid) {
        // verified is set before forwarding, so a login made from the caller's success handler
        // runs at once instead of being deferred.
        SdkDispatcher.setVerified(this.initCallback.dispatcher, true);
        SdkDispatcher.forwardVoid(this.initCallback.dispatcher, aVoid, this.initCallback.callback);
    }

    @Override
    public void onNegative(Bundle bundle) {
        this.initCallback.callback.onNegative(bundle);
    }
}
