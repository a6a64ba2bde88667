package com.alrerix.clogic.out;

import android.content.Context;

import com.alrerix.clogic.in.SdkDispatcher;
import com.alrerix.clogic.in.helper.marketad.ActionSdk;

/**
 * The SDK's process-wide holder: the application context, the dispatcher and the ad-attribution
 * SDK. SWAppDelegate.onCreate fills it when the application starts.
 */
public class SWApplication {
    public static Context context;
    public static SdkDispatcher sdkDispatcher;
    public static ActionSdk commonAdApi;
}
