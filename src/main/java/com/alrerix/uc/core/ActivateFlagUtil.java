/*
 * Records and checks whether this device has been activated. Each value is encoded with AesCipher
 * and kept in an app file and an external-storage file, and the flag is also kept in
 * SharedPreferences. Readers try the app file first, then fall back to the external-storage copy,
 * and write whichever copy they found to the other location so both stay in step. activateOrDefer
 * runs activate right away when the session manager has a UI config; otherwise it waits for the
 * next click the session manager dispatches. activate sends ActivateTask only when isActivated is
 * false, and on success saves the flag and then the time.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.activate.ActivateTask;
import com.alrerix.uc.net.NetworkClient;

public class ActivateFlagUtil {
    /**
     * Stores the current time in milliseconds as a decimal string, encoded, in both locations.
     * Each write is attempted on its own, so a failed app-file write does not stop the
     * external-storage write, and failures are only logged.
     */
    public static void saveActivateTime(Context context) {
        SdkLog.debug("SwActivateFlagUtil saveActivateTime is called");
        String timestamp = String.valueOf(System.currentTimeMillis());
        AesCipher cipher = new AesCipher();
        String encodedTimestamp = cipher.encryptToBase64(timestamp);
        if (FileUtils.writeFile(context, StoragePaths.getActivateTimesFileName(context), encodedTimestamp)) {
            SdkLog.debug("save activate time to app file successfully");
        } else {
            SdkLog.debug("save activate time to app file failed");
        }
        if (SdCardFileUtil.writeFile(context, StoragePaths.getTokenFilePath(context), encodedTimestamp)) {
            SdkLog.debug("save activate time to sd card file successfully");
        } else {
            SdkLog.debug("save activate time to sd card file failed");
        }
    }

    /**
     * The stored flag is the encoded ad id itself, so isActivated can later compare the decoded
     * flag with the current ad id. The SharedPreferences entry is keyed by the ad id, so after the
     * ad id changes, getFlag no longer finds the old entry.
     */
    public static void saveFlag(Context context) {
        SdkLog.debug("SwActivateFlagUtil saveFlag() is called");
        final AesCipher cipher = new AesCipher();
        String encodedAdId = cipher.encryptToBase64(SdkConfig.getSwAdId(context));
        if (FileUtils.writeFile(context, StoragePaths.getActivateFlagFileName(context), encodedAdId)) {
            SdkLog.debug("save activate flag to app file successfully");
        } else {
            SdkLog.debug("save activate flag to app file failed");
        }
        if (SdCardFileUtil.writeFile(context, StoragePaths.getActivateFilePath(context), encodedAdId)) {
            SdkLog.debug("save activate flag to sd card file successfully");
        } else {
            SdkLog.debug("save activate flag to sd card file failed");
        }
        SpUtil.putString(context, SdkConfig.getSwAdId(context), encodedAdId);
        SdkLog.debug("save activate flag to SharedPreference successfully");
    }

    /**
     * Returns the decoded activation time, or an empty string when neither location holds one,
     * because the external-storage reader yields "" rather than null. A value found in only one
     * location is copied to the other before it is decoded.
     */
    public static String getActivateTime(Context context) {
        SdkLog.debug("SwActivateFlagUtil getActivateTime() is called");
        String encodedTime = FileUtils.readFile(context, StoragePaths.getActivateTimesFileName(context));
        if (TextUtils.isEmpty(encodedTime)) {
            SdkLog.error("not get the activate time form the app file");
            encodedTime = SdCardFileUtil.readFile(context, StoragePaths.getTokenFilePath(context));
            if (TextUtils.isEmpty(encodedTime)) {
                SdkLog.error("not get the activate time from the sd card file");
            } else {
                SdkLog.debug("get the activate time from the sd card file");
                FileUtils.writeFile(context, StoragePaths.getActivateTimesFileName(context), encodedTime);
            }
        } else {
            SdkLog.debug("get the activate time from the app file");
            // Rewriting the external copy on every successful app-file read restores that copy if
            // it was deleted.
            SdCardFileUtil.writeFile(context, StoragePaths.getTokenFilePath(context), encodedTime);
        }
        if (!TextUtils.isEmpty(encodedTime)) {
            return new AesCipher().decryptBase64(encodedTime);
        }
        return encodedTime;
    }

    public static String getFlag(Context context) {
        SdkLog.debug("SwActivateFlagUtil getFlag() is called");
        String encodedFlag = FileUtils.readFile(context, StoragePaths.getActivateFlagFileName(context));
        if (TextUtils.isEmpty(encodedFlag)) {
            SdkLog.error("not get the activate flag form the app file");
            encodedFlag = SdCardFileUtil.readFile(context, StoragePaths.getActivateFilePath(context));
            if (TextUtils.isEmpty(encodedFlag)) {
                SdkLog.error("not get the activate flag from the sd card file");
            } else {
                SdkLog.debug("get the activate flag from the sd card file");
                FileUtils.writeFile(context, StoragePaths.getActivateFlagFileName(context), encodedFlag);
            }
        } else {
            SdkLog.debug("get the activate flag from the app file");
            SdCardFileUtil.writeFile(context, StoragePaths.getActivateFilePath(context), encodedFlag);
        }
        // The returned flag comes from the SharedPreferences copy, or from the files when that copy is empty
        String encodedFlagFromSp = SpUtil.getString(context, SdkConfig.getSwAdId(context));
        if (!TextUtils.isEmpty(encodedFlagFromSp)) {
            SdkLog.debug("get the activate flag from the SharedPreference ");
        } else {
            // With no SharedPreferences value, the file copy is used instead, and it may itself be
            // empty.
            encodedFlagFromSp = encodedFlag;
            SdkLog.debug("get the activate flag from the SharedPreference file");
        }
        if (!TextUtils.isEmpty(encodedFlagFromSp)) {
            // Writing the value back seeds SharedPreferences again from the file copy, so a
            // cleared preferences store recovers on the next call.
            SpUtil.putString(context, SdkConfig.getSwAdId(context), encodedFlagFromSp);
            return new AesCipher().decryptBase64(encodedFlagFromSp);
        }
        return encodedFlagFromSp;
    }

    /**
     * True only when the ad id is non-blank and equals the decoded flag. For example, ad id "a1"
     * with a stored flag that decodes to "a1" gives true, while a changed ad id or an empty flag
     * gives false.
     */
    private static boolean isActivated(Context context) {
        String flag = getFlag(context);
        String id = SdkConfig.getSwAdId(context);
        return (id == null || "".equals(id.trim()) || !id.equals(flag)) ? false : true;
    }

    /**
     * When no UI config exists yet, activation is deferred by installing a click listener on the
     * session manager. activate clears that listener as its first step.
     */
    public static void activateOrDefer(final Context context) {
        if (SdkSessionManager.getInstance().getUiConfig() == null) {
            SdkSessionManager.getInstance().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activate(context);
                }
            });
        } else {
            activate(context);
        }
    }

    private static void activate(final Context context) {
        SdkSessionManager.getInstance().setClickListener(null);
        SdkLog.debug("ActivateFlagHelper activate() is called");
        if (isActivated(context)) {
            SdkLog.debug("The device was already activated");
            return;
        }
        SdkLog.debug("The device is not activated");
        // The request is sent only while the device is not activated. On success the flag is saved
        // before the time; on failure nothing is stored, so a later call tries again.
        ActivateTask activateTask = new ActivateTask(context);
        NetworkClient.request(activateTask, new ICallback<String>() {
            @Override
            public void onPositive(String response) {
                SdkLog.debug("Activate successfully");
                saveFlag(context);
                saveActivateTime(context);
            }

            @Override
            public void onNegative(Bundle bundle) {
                SdkLog.debug("Activate failed:" + bundle.toString());
            }
        }, false);
    }
}
