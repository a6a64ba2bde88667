/*
 * Derives file names as the MD5 hex of fixed strings or of channel, game and user values, and
 * joins them under basePath with the platform separator. Names built from ChannelHelper or
 * SharedPrefHelper values change when those values change, so a path must be computed the same way
 * when writing and when reading. Every path except the device id path includes the package name.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class StoragePaths {

    /**
     * Relative path ending in a separator; callers append the rest.
     */
    public static String basePath = "android" + File.separator + "data" + File.separator + "lorvovo" + File.separator;

    public static String getDeviceIdFileName() {
        String date = "suwandeviceidsavename";
        // A constant seed gives the same 32-character hex name on every call.
        return Md5Util.md5String(date);
    }

    public static String getActivateFlagFileName(Context context) {
        String adid = ChannelHelper.getSwAdId(context);
        String date = "suwanactivateflagsavename";
        // A non-blank adid replaces the seed, so each channel gets its own flag file; the trim
        // test treats whitespace-only ids as blank.
        if (!TextUtils.isEmpty(adid) && !"".equals(adid.trim())) {
            date = adid;
        }
        return Md5Util.md5String(date);
    }

    public static String getActivateTimeFileName(Context context) {
        String date = "suwanactivatetimesavename";
        return Md5Util.md5String(date);
    }

    public static String getHashedDeviceFileName(Context context) {
        String userId = SharedPrefHelper.getStoredUserId(context);
        String platform = ChannelHelper.getGameId(context);
        String sdkId = ChannelHelper.getSwAdId(context);
        // String.format writes "null" for null parts: game id null, adid "7" and user id "u" hash
        // the text "null7u".
        String data = String.format("%s%s%s", platform, sdkId, userId);

        return Md5Util.md5String(data);
    }

    public static String getGameChannelFileName(Context context) {
        String adid = ChannelHelper.getSwAdId(context);
        String appId = ChannelHelper.getGameId(context);
        // Concatenation also turns a null part into the text "null" before hashing.
        String data = appId + adid;
        return Md5Util.md5String(data);
    }

    public static String getActivateTimePath(Context context) {
        String activateTimePath = basePath + context.getPackageName() + File.separator + StoragePaths.getActivateTimeFileName(context);
        return activateTimePath;
    }

    public static String getDeviceIdPath(Context context) {
        // Has no package-name segment, so every app using this path shares one device id file.
        String deviceIdPath = basePath + "deviceid" + File.separator + StoragePaths.getDeviceIdFileName();
        return deviceIdPath;
    }

    public static String getActivateFlagPath(Context context) {
        String activateFlagPath = basePath + context.getPackageName() + File.separator + StoragePaths.getActivateFlagFileName(context);
        return activateFlagPath;
    }

    public static String getHashedDevicePath(Context context) {
        String hashedDeviceId = basePath + context.getPackageName() + File.separator + StoragePaths.getHashedDeviceFileName(context);
        return hashedDeviceId;
    }

    public static String getGameChannelPath(Context context) {
        String gameChannelPath = basePath + context.getPackageName() + File.separator + StoragePaths.getGameChannelFileName(context);
        return gameChannelPath;
    }
}
