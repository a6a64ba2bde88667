/*
 * Persists the direct-login user, encoded with AesCipher, in an app file and an external-storage
 * file under the same name. It reads the user back from whichever copy exists, trying the app file
 * first.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.text.TextUtils;

public class DirectLoginUserUtil {
    /**
     * A copy found in one place is written to the other before decoding, so a deleted copy is
     * restored on the next read. When neither copy is present, the empty value read is returned
     * without decoding.
     */
    public static String getDirectLoginUser(Context context) {
        String str = FileUtils.readFile(context, StoragePaths.getDirectLoginFileName());
        if (TextUtils.isEmpty(str)) {
            str = SdCardFileUtil.readFile(context, StoragePaths.getDirectLoginFileName());
            if (TextUtils.isEmpty(str)) {
                SdkLog.error("not get the direct login user from the sd card file");
            } else {
                SdkLog.debug("get the direct login user from the sd card file");
                FileUtils.writeFile(context, StoragePaths.getDirectLoginFileName(), str);
            }
        } else {
            SdkLog.debug("get the direct login user from the app file");
            SdCardFileUtil.writeFile(context, StoragePaths.getDirectLoginFileName(), str);
        }
        if (!TextUtils.isEmpty(str)) {
            return new AesCipher().decryptBase64(str);
        }
        return str;
    }

    /**
     * Both writes are attempted whatever the other's outcome, and failures are only logged.
     */
    public static void saveDirectLoginUser(Context context, String user) {
        AesCipher aesCipher = new AesCipher();
        String encodeUser = aesCipher.encryptToBase64(user);
        if (FileUtils.writeFile(context, StoragePaths.getDirectLoginFileName(), encodeUser)) {
            SdkLog.debug("save direct login user to app file successfully");
        } else {
            SdkLog.debug("save direct login user to app file failed");
        }
        if (SdCardFileUtil.writeFile(context, StoragePaths.getDirectLoginFileName(), encodeUser)) {
            SdkLog.debug("save direct login user to sd card file successfully");
        } else {
            SdkLog.debug("save direct login user to sd card file failed");
        }
    }
}
