/*
 * Reads and writes UTF-8 text files at paths relative to the external storage root. Both methods
 * return early, with "" or false, when the path is empty, the write-storage permission is missing
 * or storage is not mounted, so callers see unusable storage the same way as a missing file.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alrerix.package_.request.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class SdCardFileUtil {
    /**
     * 读取缓存在SD卡上的字符串
     */
    public static String readSdCardFile(Context context, String path) {
        // Starting from "" means every early return and every read failure give an empty string,
        // never null.
        String content = "";
        if (context == null || TextUtils.isEmpty(path)) {
            return content;
        }
        // Reading is gated on the same write-storage permission check as writing.
        boolean hasPermission = PermissionUtil.hasWriteStoragePermission(context);
        if (!hasPermission) {
            return content;
        }
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return content;
        }
        File context2SDcard1 = Environment.getExternalStorageDirectory();
        File file = new File(context2SDcard1, path);
        // A path that does not exist, or that names a directory, yields "".
        if (file.exists() && file.isFile()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(inputStream, "utf-8");
                // Reads 512-char chunks until read returns -1; if an exception occurs, the text
                // read so far is returned.
                char[] buffer = new char[512];
                int length;
                while (true) {
                    length = reader.read(buffer);
                    if (length <= -1) break;
                    content += new String(buffer, 0, length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtil.closeQuietly(inputStream);
            }
        }
        return content;
    }

    /**
     * 缓存字符串到SD卡上
     */
    public static boolean writeSdCardFile(Context context, String path,String content) {
        boolean result=false;
        // Empty content is refused, so a stored value can never be cleared by writing "".
        if(content==null || TextUtils.isEmpty(path) || TextUtils.isEmpty(content)){
            return result;
        }
        boolean hasPermission = PermissionUtil.hasWriteStoragePermission(context);
        if (!hasPermission) {
            return result;
        }
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return result;
        }
        File context2SDcard1 = Environment.getExternalStorageDirectory();
        File file = new File(context2SDcard1, path);
        // Creates missing parent directories; the result of mkdirs is not checked, and a failure
        // surfaces as the stream open below throwing.
        if (!file.exists()) {
            File dir=file.getParentFile();
            dir.mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opening without append truncates an existing file, so the new content replaces the
            // old.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes("utf-8"));
            fileOutputStream.flush();
            // Set only after both write and flush succeed; any exception leaves false.
            result=true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            IoUtil.closeQuietly(fileOutputStream);
        }
        return result;
    }

}
