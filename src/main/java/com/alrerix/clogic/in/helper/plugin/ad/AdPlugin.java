package com.alrerix.clogic.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;

import com.alrerix.clogic.out.IAdCallback;

/**
 * A rewarded-ad SDK behind the plugin that meta-data SW_AD_SDK names (AdPluginLoader).
 */
public interface AdPlugin {

    void init(Context context, String appId, String appKey);

    void playAd(Activity activity, String placementId);

    void setAdCallback(IAdCallback adCallback);
}
