package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.IAppLogInstance;

/**
 * Stand-in for the ad platform's conversion helper (see com.bytedance.applog.AppLog).
 */
public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, IAppLogInstance appLog) {
    }
}
