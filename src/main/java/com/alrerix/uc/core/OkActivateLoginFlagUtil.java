/*
 * Keeps two encoded markers, an activate-login flag and a register-report flag, each in an app
 * file and an external-storage file. The save methods build a marker from configuration values and
 * write both copies. The get methods read the app file first, fall back to external storage, copy
 * the found value to the other location, and return it decoded. No SharedPreferences copy is kept
 * here.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.text.TextUtils;

public class OkActivateLoginFlagUtil {
    /**
     * Returns the decoded activate-login marker, or an empty string when neither file holds a
     * value, because the external-storage reader never returns null.
     */
    public static String getFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil getFlag() is called");
        String flag = FileUtils.readFile(context, StoragePaths.getProfileFileName(context));
        if (TextUtils.isEmpty(flag)) {
            SdkLog.error("not get the activate login flag form the app file");
            flag = SdCardFileUtil.readFile(context, StoragePaths.getProfileFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                SdkLog.error("not get the activate login flag from the sd card file");
            } else {
                SdkLog.debug("get the activate login flag from the sd card file");
                FileUtils.writeFile(context, StoragePaths.getProfileFileName(context), flag);
            }
        } else {
            SdkLog.debug("get the activate login flag from the app file");
            SdCardFileUtil.writeFile(context, StoragePaths.getProfileFilePath(context), flag);
        }
        if (!TextUtils.isEmpty(flag)) {
            return new AesCipher().decryptBase64(flag);
        }
        return flag;
    }

    public static void saveFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil saveFlag() is called");
        AesCipher cipher = new AesCipher();
        // The marker is the plain concatenation of game id and ad id; for example, game id "100"
        // and ad id "7" give "1007" before encoding. A null value would appear as the text "null".
        String flag = cipher.encryptToBase64(SdkConfig.getGameId(context) + SdkConfig.getSwAdId(context));
        if (FileUtils.writeFile(context, StoragePaths.getProfileFileName(context), flag)) {
            SdkLog.debug("save activate login flag to app file successfully");
        } else {
            SdkLog.debug("save activate login flag to app file failed");
        }
        if (SdCardFileUtil.writeFile(context, StoragePaths.getProfileFilePath(context), flag)) {
            SdkLog.debug("save activate login flag to sd card file successfully");
        } else {
            SdkLog.debug("save activate login flag to sd card file failed");
        }
    }

    /**
     * Uses the same read-and-restore steps as getFlag, but on the device file pair instead of the
     * profile pair.
     */
    public static String getRegisterReportFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        String flag = FileUtils.readFile(context, StoragePaths.getDeviceFileName(context));
        if (TextUtils.isEmpty(flag)) {
            SdkLog.error("not get the register report flag form the app file");
            flag = SdCardFileUtil.readFile(context, StoragePaths.getDeviceFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                SdkLog.error("not get the register report flag from the sd card file");
            } else {
                SdkLog.debug("get the register report flag from the sd card file");
                FileUtils.writeFile(context, StoragePaths.getDeviceFileName(context), flag);
            }
        } else {
            SdkLog.debug("get the register report flag from the app file");
            SdCardFileUtil.writeFile(context, StoragePaths.getDeviceFilePath(context), flag);
        }
        if (!TextUtils.isEmpty(flag)) {
            return new AesCipher().decryptBase64(flag);
        }
        return flag;
    }

    public static void saveRegisterReportFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        // The user id comes from SharedPreferences and is empty when none has been set; the marker
        // then holds only the game id and ad id.
        String userId = SpUtil.getUserId(context);
        String gameId = SdkConfig.getGameId(context);
        String adId = SdkConfig.getSwAdId(context);
        AesCipher cipher = new AesCipher();
        // For game id "100", ad id "7" and user id "42", the text encoded is "100742".
        String flag = cipher.encryptToBase64(String.format("%s%s%s", gameId, adId, userId));
        if (FileUtils.writeFile(context, StoragePaths.getDeviceFileName(context), flag)) {
            SdkLog.debug("save register report flag to app file successfully");
        } else {
            SdkLog.debug("save register report flag to app file failed");
        }
        if (SdCardFileUtil.writeFile(context, StoragePaths.getDeviceFilePath(context), flag)) {
            SdkLog.debug("save register report flag to sd card file successfully");
        } else {
            SdkLog.debug("save register report flag to sd card file failed");
        }
    }
}
