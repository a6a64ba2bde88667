/*
 * Handles the channel SDK's init result during a real-name check. It holds the real-name Bundle
 * from the default SDK until then. On success it marks the dispatcher verified and delivers that
 * saved Bundle through finishBundle. On failure the caller gets the init error Bundle instead.
 */
package com.alrerix.package_.dispatch;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

public class SdkDispatcher$RealNameCallback$RealNameRetryCallback implements ICallback<Void> {
    public final SdkDispatcher$RealNameCallback realNameCallback;
    /**
     * This is the default SDK's real-name result, not anything produced by the channel init.
     */
    public final Bundle bundle;

    public SdkDispatcher$RealNameCallback$RealNameRetryCallback(SdkDispatcher$RealNameCallback realNameCallback, Bundle bundle) {
        this.realNameCallback = realNameCallback;
        this.bundle = bundle;
    }

    @Override
    public void onPositive(Void aVoid) {
        SdkDispatcher.setVerified(realNameCallback.dispatcher, true);
        SdkDispatcher.forwardBundle(realNameCallback.dispatcher, bundle, realNameCallback.callback);
    }

    @Override
    public void onNegative(Bundle bundle) {
        this.realNameCallback.callback.onNegative(bundle);
    }
}
