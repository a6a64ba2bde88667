/*
 * Handles the default SDK's real-name result. In channel mode, a success first runs the channel
 * SDK's init, so the caller's Bundle arrives only once the channel SDK is initialized and
 * verified. Outside channel mode, the Bundle goes directly through finishBundle, which also runs
 * any deferred login. Failures reach the caller unchanged.
 */
package com.alrerix.package_.dispatch;

import android.app.Activity;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

public class SdkDispatcher$RealNameCallback implements ICallback<Bundle> {
    public final SdkDispatcher dispatcher;
    public final Activity activity;
    public final ICallback callback;

    public SdkDispatcher$RealNameCallback(SdkDispatcher dispatcher, Activity activity, ICallback callback) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositive(Bundle bundle) {
        if (SdkDispatcher.isChannelMode(dispatcher)) {
            SdkDispatcher.getChannelSdk(dispatcher).init(this.activity, new SdkDispatcher$RealNameCallback$RealNameRetryCallback(this, bundle));
        } else {
            SdkDispatcher.forwardBundle(dispatcher, bundle, this.callback);
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        this.callback.onNegative(bundle);
    }
}
