/*
 * Last step of channel-mode init: once the default SDK's init succeeds, it hands off to
 * showInitVideo, which may play the intro video before the caller's callback fires. A failure
 * passes to the caller.
 */
package com.alrerix.clogic.in;

import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;

class SdkInitRetryCallback implements ICallback<Void> {
    final SdkInitCallback parent;
    SdkInitRetryCallback(SdkInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive(Void result) {
        Log.i("xqx-test", "SdkDispatcher: init  onPositive");
        parent.dispatcher.showInitVideo(result, parent.callback);
    }

    @Override
    public void onNegative(Bundle bundle) {
        Log.i("xqx-test", "SdkDispatcher: init  onNegative");
        parent.callback.onNegative(bundle);
    }
}
