/*
 * Persists two AES-encrypted markers, each to an app file and an SD card file: a login flag built
 * from the game id and sw_ad_id, and a register report flag that also adds the stored user id. The
 * getters read the app file first, fall back to the SD card copy, and copy whichever one has a
 * value onto the other before decrypting. The save and get methods for each marker use the same
 * file name and path helpers, so changing one side means changing its pair too.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

public class OkActivateLoginFlagUtil {

    /**
     * Returns the decrypted login flag, or "" when neither copy holds one.
     */
    public static String getLoginFlag(Context context){
        Logger.info("OkActivateLoginFlagUtil getFlag() is called");
        //从APP中读取
        String fileName = StoragePaths.getGameChannelFileName(context);
        String flag = FileCache.readFile(context, fileName);
        // Restores a missing app copy from the SD card when that copy exists.
        if (TextUtils.isEmpty(flag)) {
            Logger.warn("not get the activate login flag form the app file");
            String path = StoragePaths.getGameChannelPath(context);
            flag = SdCardFileUtil.readSdCardFile(context, path);
            if (TextUtils.isEmpty(flag)) {
                Logger.warn("not get the activate login flag from the sd card file");
            } else {
                Logger.info("get the activate login flag from the sd card file");
                FileCache.writeFile(context, fileName, flag);
            }
        } else {
            Logger.info("get the activate login flag from the app file");
            String path = StoragePaths.getGameChannelPath(context);
            // An app-file value is mirrored to the SD card so a lost SD copy is rebuilt on every
            // read.
            SdCardFileUtil.writeSdCardFile(context, path, flag);
        }
        // Only non-empty values are decrypted. readSdCardFile never returns null, so an empty
        // result here is "".
        if(!TextUtils.isEmpty(flag)){
            flag =  new AesCipher().decryptString(flag);
        }
        return flag;
    }

    public static void saveLoginFlag(Context context){
        Logger.info("OkActivateLoginFlagUtil saveFlag() is called");
        String gameId = ChannelHelper.getGameId(context);
        String swAdi = ChannelHelper.getSwAdId(context);
        // Plain concatenation with no separator: game id "12" and sw_ad_id "34" give "1234", and a
        // null part becomes the text "null".
        String flag = gameId + swAdi;
        flag = new AesCipher().encryptString(flag);
        String fileName = StoragePaths.getGameChannelFileName(context);
        boolean result = FileCache.writeFile(context, fileName, flag);
        Logger.info(result ? "save activate login flag to app file successfully" : "save activate login flag to app file failed");
        String path = StoragePaths.getGameChannelPath(context);
        result = SdCardFileUtil.writeSdCardFile(context, path, flag);
        Logger.info(result ? "save activate login flag to sd card file successfully" : "save activate login flag to sd card file failed");
    }

    /**
     * Same read-and-repair flow as getLoginFlag, but over the hashed-device file name and path.
     */
    public static String getRegisterReportFlag2(Context context){
        Logger.info("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        //从APP中读取
        String fileName = StoragePaths.getHashedDeviceFileName(context);
        String flag = FileCache.readFile(context, fileName);
        if (TextUtils.isEmpty(flag)) {
            Logger.warn("not get the register report flag form the app file");
            String path = StoragePaths.getHashedDevicePath(context);
            flag = SdCardFileUtil.readSdCardFile(context, path);
            if (TextUtils.isEmpty(flag)) {
                Logger.warn("not get the register report flag from the sd card file");
            } else {
                Logger.info("get the register report flag from the sd card file");
                FileCache.writeFile(context, fileName, flag);
            }
        } else {
            Logger.info("get the register report flag from the app file");
            String path = StoragePaths.getHashedDevicePath(context);
            SdCardFileUtil.writeSdCardFile(context, path, flag);
        }
        if(!TextUtils.isEmpty(flag)){
            flag =  new AesCipher().decryptString(flag);
        }
        return flag;
    }

    /**
     * <p>
     *     将注册上报标识写入到本地文件和SD卡文件
     * </p>
     */
    public static void saveRegisterReportFlag2(Context context){
        Logger.info("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        // The user id comes from SharedPreferences and is "" if none was stored, so saving before
        // one exists stores just the game id plus the sw_ad_id.
        String userId = SharedPrefHelper.getStoredUserId(context);
        String gameId = ChannelHelper.getGameId(context);
        String swAdi = ChannelHelper.getSwAdId(context);
        // %s formats a null argument as "null", the same as concatenation would.
        String flag = String.format("%s%s%s",gameId,swAdi,userId);
        flag = new AesCipher().encryptString(flag);
        String fileName = StoragePaths.getHashedDeviceFileName(context);
        boolean result = FileCache.writeFile(context, fileName, flag);
        Logger.info(result ? "save register report flag to app file successfully" : "save register report flag to app file failed");
        String path = StoragePaths.getHashedDevicePath(context);
        result = SdCardFileUtil.writeSdCardFile(context, path, flag);
        Logger.info(result ? "save register report flag to sd card file successfully" : "save register report flag to sd card file failed");
    }

}
