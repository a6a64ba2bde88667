package com.alrerix.clogic.out;

import android.app.Application;
import android.text.TextUtils;

import com.alrerix.clogic.in.SdkDispatcher;
import com.alrerix.clogic.in.helper.marketad.ActionSdk;
import com.alrerix.clogic.in.helper.plugin.mdid.DeviceIdentifierHelper;
import com.alrerix.clogic.in.helper.room.LocalDatabaseHolder;
import com.alrerix.uc.core.SdkConfig;

/**
 * The application's hook into the SDK: the same holder as SWApplication, filled from
 * Application.onCreate before the first SWOutSdk.getInstance().
 */
public class SWAppDelegate extends SWApplication {

    public static void onCreate(Application application) {
        context = application;
        sdkDispatcher = new SdkDispatcher(application);
        // A channel build's channel SDK is the template's.
        if (sdkDispatcher.isChannelSdk) {
            sdkDispatcher.registerSdk(SdkConfig.getPlatform(application), "com.ixvivia.template.SWUCSdk");
        }
        LocalDatabaseHolder.getInstance().init(application);
        DeviceIdentifierHelper.registerApplication(application);
        // Meta-data SW_ADSDK_NAME names the ad-attribution SDK: SWTouTiaoActionSDK is
        // helper/marketad/SWTouTiaoActionSDKReflect.
        String adSdkName = SdkConfig.getAdSdkName(application);
        if (!TextUtils.isEmpty(adSdkName)) {
            try {
                commonAdApi = (ActionSdk) Class.forName("com.alrerix.clogic.in.helper.marketad." + adSdkName + "Reflect").newInstance();
                commonAdApi.init(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
