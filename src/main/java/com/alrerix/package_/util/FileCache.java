/*
 * Reads and writes whole UTF-8 text files in the app's private files directory under a
 * caller-given name. readFile returns "" for bad arguments or a file that can't be read, writeFile
 * replaces existing content and reports success as a boolean, and both close their stream in
 * finally through IoUtil.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.package_.request.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 *
 * 文件缓存类
 *
 */
public class FileCache {

    public static String readFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }

        String retVal = "";
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            int readSize;
            byte[] buffer = new byte[512];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // read returns -1 at end of stream; a zero-byte read writes nothing and the loop goes
            // on.
            while ((readSize = inputStream.read(buffer)) > -1) {
                bytes.write(buffer, 0, readSize);
            }
            // Any exception, including a missing file, lands in the empty catch and leaves "", the
            // same as an empty file.
            retVal = bytes.toString("utf-8");
        } catch (Exception e) {
        } finally {
            IoUtil.closeQuietly(inputStream);
        }
        return retVal;
    }

    public static boolean writeFile(Context context, String fileName, String content) {
        // Empty content is refused, so this method can't clear a file. A null context is not
        // tested here; its call fails inside the try and gives false.
        if (content == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return false;
        }

        boolean retVal = false;
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE truncates an existing file before writing.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes("utf-8"));
            outputStream.flush();
            retVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(outputStream);
        }
        return retVal;
    }

}
