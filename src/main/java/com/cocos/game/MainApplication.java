/*
 * Application subclass that hands itself to NativeSDK at process start.
 */
package com.cocos.game;

import android.app.Application;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NativeSDK.onCreate(this);
    }
}
