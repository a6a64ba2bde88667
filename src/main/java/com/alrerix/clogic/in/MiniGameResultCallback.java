/*
 * Ends the channel-mode h5 init. When the channel SDK's init succeeds, it marks the dispatcher
 * initialized so that waiting logins can run, then delivers the saved Bundle through notifyResult;
 * a failure goes to the caller.
 */
package com.alrerix.clogic.in;

import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

class MiniGameResultCallback implements ICallback<Void> {
    final InitResultCallback parent;
    final Bundle bundle;
    MiniGameResultCallback(InitResultCallback parent, Bundle bundle) {
        this.parent = parent;
        this.bundle = bundle;
    }

    @Override
    public void onPositive(Void result) {
        parent.dispatcher.initialized = true;
        parent.dispatcher.notifyResult(bundle, parent.callback);
    }

    @Override
    public void onNegative(Bundle bundle) {
        parent.callback.onNegative(bundle);
    }
}
