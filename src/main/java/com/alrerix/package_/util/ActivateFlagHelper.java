/*
 * Records and checks whether this install's sw_ad_id has been activated with the server. activate2
 * skips the request when isActivated finds that the decrypted stored flag equals the current
 * sw_ad_id. On a positive response it calls saveFlag2 and saveActivateTime, which write
 * AES-encrypted values to an app file and an SD card file, and for the flag also to
 * SharedPreferences keyed by the sw_ad_id. getFlag2 reads these copies back, copies whichever file
 * holds a value onto the other, and decrypts the result. activateOnClick defers activation to a
 * click listener on the shared SdkSession when no action callback is set.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.core.activation.ActivateParams;
import com.alrerix.package_.request.RequestHelper;

/**
 * 保存sw_ad_id是否已被激活的标识
 */
public class ActivateFlagHelper {

    /**
     * Encrypts the current epoch time in milliseconds and writes it to both the app file and the
     * SD card path. The two writes are independent, so a failure of one is only logged and the
     * other still runs.
     */
    public static void saveActivateTime(Context context) {
        Logger.info("SwActivateFlagUtil saveActivateTime is called");
        String activateTime = String.valueOf(System.currentTimeMillis());
        activateTime = new AesCipher().encryptString(activateTime);
        String fileName = StoragePaths.getActivateTimeFileName(context);
        boolean flag = FileCache.writeFile(context, fileName, activateTime);
        Logger.info(flag ? "save activate time to app file successfully" : "save activate time to app file failed");
        String path = StoragePaths.getActivateTimePath(context);
        flag = SdCardFileUtil.writeSdCardFile(context, path, activateTime);
        Logger.info(flag ? "save activate time to sd card file successfully" : "save activate time to sd card file failed");
    }

    /**
     * Stores the encrypted sw_ad_id in three places: the app file, the SD card file and
     * SharedPreferences. getFlag2 prefers the SharedPreferences copy.
     */
    public static void saveFlag2(Context context) {
        Logger.info("SwActivateFlagUtil saveFlag() is called");
        // The stored flag is the sw_ad_id itself, so isActivated can compare it directly once it
        // is decrypted.
        String flag = ChannelHelper.getSwAdId(context);
        flag = new AesCipher().encryptString(flag);
        String fileName = StoragePaths.getActivateFlagFileName(context);
        boolean result = FileCache.writeFile(context, fileName, flag);
        Logger.info(result ? "save activate flag to app file successfully" : "save activate flag to app file failed");
        String path = StoragePaths.getActivateFlagPath(context);
        result = SdCardFileUtil.writeSdCardFile(context, path, flag);
        Logger.info(result ? "save activate flag to sd card file successfully" : "save activate flag to sd card file failed");
        // The SharedPreferences key is the plain sw_ad_id, so a changed sw_ad_id finds no
        // preference entry and getFlag2 falls back to the file copies.
        SharedPrefHelper.putString2(context, ChannelHelper.getSwAdId(context), flag);
        Logger.info("save activate flag to SharedPreference successfully");
    }

    /**
     * True only when the current sw_ad_id is non-null, not blank after trimming, and equal to the
     * decrypted stored flag. For example, an sw_ad_id of "  " is never activated, and a flag saved
     * under a different sw_ad_id does not match.
     */
    public static boolean isActivated(Context context) {
        String flag = getFlag2(context);
        String swAdId = ChannelHelper.getSwAdId(context);
        return swAdId != null && !"".equals(swAdId.trim().toString()) && swAdId.equals(flag);
    }

    /**
     * With no action callback on the SdkSession, activation is not sent now but stored as a click
     * listener that calls activateNow later; otherwise activation runs immediately.
     */
    public static void activateOnClick(Context context) {
        if (SdkSession.getInstance().getActionCallback() == null) {
            SdkSession.getInstance().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateNow(context);
                }
            });
        } else {
            ActivateFlagHelper.activate2(context);
        }
    }


    public static void activate2(Context context) {
        // Clears any pending click listener first, so a deferred activation cannot fire again
        // after this call.
        SdkSession.getInstance().setClickListener(null);
        Logger.info("ActivateFlagHelper activate() is called");
        boolean activated = isActivated(context);
        if (activated) {
            Logger.info("The device was already activated");
            return;
        }
        Logger.info("The device is not activated");
        // The flag and time are saved only in onPositive, so a failed request leaves the device
        // unactivated and the next call sends the request again.
        ActivateParams activateParams = new ActivateParams(context);
        RequestHelper.sendDefaultRequest(activateParams, new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                Logger.info("Activate successfully");
                saveFlag2(context);
                saveActivateTime(context);
            }

            @Override
            public void onNegative(Bundle data) {
                // Nothing is stored on failure.
                Logger.info("Activate failed:" + data.toString());
            }
        }, false);
    }


    public static void activateNow(Context context) {
        activate2(context);
    }



    /**
     * The app file and SD card file are checked to repair each other. The value returned comes
     * from SharedPreferences, or from the files when that copy is empty.
     */
    public static String getFlag2(Context context) {
        Logger.info("SwActivateFlagUtil getFlag() is called");
        //从APP中读取
        String fileName = StoragePaths.getActivateFlagFileName(context);
        String flag = FileCache.readFile(context, fileName);
        // The app file is tried first; if it is empty, the SD card copy is read and, when found,
        // written back into the app file.
        if (TextUtils.isEmpty(flag)) {
            Logger.warn("not get the activate flag form the app file");
            String path = StoragePaths.getActivateFlagPath(context);
            flag = SdCardFileUtil.readSdCardFile(context, path);
            if (TextUtils.isEmpty(flag)) {
                Logger.warn("not get the activate flag from the sd card file");
            } else {
                Logger.info("get the activate flag from the sd card file");
                FileCache.writeFile(context, fileName, flag);
            }
        } else {
            Logger.info("get the activate flag from the app file");
            // When the app file had a value, it is mirrored onto the SD card so both copies agree.
            String path = StoragePaths.getActivateFlagPath(context);
            SdCardFileUtil.writeSdCardFile(context, path, flag);
        }
        //从SharedPreference中读取
        String spFlag = SharedPrefHelper.getString(context, ChannelHelper.getSwAdId(context));
        Logger.info(TextUtils.isEmpty(spFlag) ? "get the activate flag from the SharedPreference file" : "get the activate flag from the SharedPreference ");
        // A non-empty SharedPreferences value overrides the file value, even when the two differ.
        if (!TextUtils.isEmpty(spFlag)) {
            flag = spFlag;
        }
        if (!TextUtils.isEmpty(flag)) {
            // The chosen encrypted value is written back to SharedPreferences before decrypting.
            // An empty result is returned as it is, without decryption.
            SharedPrefHelper.putString2(context, ChannelHelper.getSwAdId(context), flag);
            flag = new AesCipher().decryptString(flag);
        }
        return flag;
    }

}
