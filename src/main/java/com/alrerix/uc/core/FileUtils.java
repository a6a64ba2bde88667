/*
 * Stores and reads UTF-8 text in the app's private files directory, keyed by a plain file name,
 * and deletes such files. writeFile and readFile go through Context's openFileOutput and
 * openFileInput, so a value written under a key reads back under the same key, and deleteFile
 * builds that same location from getFilesDir. Failures never reach the caller: writing returns
 * false, reading returns an empty string and deleting only logs.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.uc.net.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    public static void deleteFile(Context context,String fileName){
        SdkLog.error("clear token from app file called");
        // The name is appended to the files directory, so a key passed to writeFile names this
        // same file.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        if(!TextUtils.isEmpty(path)){
            try {
                File deviceIdFile = new File(path);
                if(deviceIdFile.exists()){
                    boolean flag = deviceIdFile.delete();
                    SdkLog.error("clear token from app file path = "+path +", result :"+flag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /*
   * 保存数据到应用私有文件
   */
    public static boolean writeFile(Context context, String key, String data) {
        // Null and empty data are both refused, so an empty string is never stored and readFile's
        // "" can only mean missing or unreadable.
        if(data == null){
            return false;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return false;
        }
        boolean ret = false;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing content of the file rather than appending to it.
            fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            fos.write(data.getBytes("utf-8"));
            fos.flush();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return ret;
    }

    public static String readFile(Context context, String key) {
        String result = "";

        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(key);

            byte[] buf = new byte[512];
            int len;

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 512-byte chunks until read returns -1; a 1300-byte file takes three reads
            // of 512, 512 and 276 bytes.
            while ((len = fis.read(buf)) > -1) {
                bytes.write(buf, 0, len);
            }
            result = bytes.toString("utf-8");
        } catch (Exception e) {
            result = "";
        } finally {
            IoUtils.closeQuietly(fis);
        }

        return result;
    }
}
