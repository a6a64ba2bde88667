package com.alrerix.clogic.out;

import android.app.Application;

import com.alrerix.clogic.in.SdkDispatcher;

/**
 * The application's hook into the SDK: the same holder as SWApplication, filled from
 * Application.onCreate before the first SWOutSdk.getInstance().
 */
public class SWAppDelegate extends SWApplication {

    public static void onCreate(Application application) {
        context = application;
        sdkDispatcher = new SdkDispatcher(application);
    }
}
