/*
 * initOnUiThread posts this Runnable to the Activity's UI thread. When run, it sends a
 * CustomerServiceRequest for the stored Activity through RequestHelper.sendDefaultRequest, with a
 * callback that holds this runnable.
 */
package com.alrerix.package_.dispatch;

import android.app.Activity;

import com.alrerix.package_.request.RequestHelper;
import com.alrerix.core.service.CustomerServiceRequest;

public class SdkDispatcher$UiInitRunnable implements Runnable {
    public final Activity activity;

    public SdkDispatcher$UiInitRunnable(SdkDispatcher dispatcher, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RequestHelper.sendDefaultRequest(new CustomerServiceRequest(activity), new SdkDispatcher$UiInitRunnable$InitRequestCallback(this), false);
    }
}
