/*
 * Placeholder AdPlugin for when no ad implementation is configured. init and playAd only log, and
 * setAdCallback drops the callback, so a caller never receives load, play or reward events. playAd
 * also shows a toast asking the developer to set ad parameters in the packaging params, but only
 * on the platform matched below.
 */
package com.alrerix.clogic.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.ToastUtils;

/**
 * 该类实现了广告平台的空接入实现，用于占位所有的广告的统一调用
 */
public class SWAdEmptyImp implements AdPlugin {
    private static final String TAG = "SWAdEmptyImp";

    @Override
    public void init(Context ctx, String appId, String appKey) {
        Log.d(TAG, "init ");
    }

    @Override
    public void playAd(Activity activity, String placementId) {
        Log.d(TAG, "show ");
        // Only platforms whose name contains "lorvovo" get the toast. Elsewhere the call is silent.
        String platform = SdkConfig.getPlatform(activity);
        if (!TextUtils.isEmpty(platform) && platform.contains("lorvovo")) {
            ToastUtils.showToast(activity, "未配置广告实现类，请检查母包的打包参数(params)中是否配置了广告参数");
        }
    }

    @Override
    public void setAdCallback(IAdCallback adCallback) {
        // do nothing
    }
}
