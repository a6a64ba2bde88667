/*
 * Reads, writes and deletes files relative to the external-storage root, and saves a PNG
 * screenshot of a dialog there. The read, write and delete methods first require the storage
 * permission from PermissionUtil and mounted external storage. Without them they do nothing and
 * return "", false or nothing. File names are joined to the storage root, so callers pass relative
 * paths. Errors are printed and swallowed rather than thrown.
 */
package com.alrerix.uc.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.uc.net.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SdCardFileUtil {

    /**
     * 读取文件
     */
    public static String readFile(Context context, String fileName){
        // Starts as "" so every early exit and every failure returns an empty string rather than
        // null.
        String content = "";
        if(context==null || TextUtils.isEmpty(fileName)){
            return content;
        }
        FileInputStream fis = null;
        // Without permission or mounted storage the method returns "", which callers treat the
        // same as a missing file.
        if(PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            //去外存找
            File sd = Environment.getExternalStorageDirectory();
            File file = new File(sd, fileName);
            if(!file.exists() || !file.isFile()){
                return content;
            }
            try{
                fis = new FileInputStream(file);
                // Reads in 512-byte chunks into a growing buffer until read returns -1, then
                // decodes the whole content as UTF-8 at once. Multi-byte characters split across
                // chunks are therefore decoded correctly.
                byte[] buffer = new byte[512];
                int length = -1;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((length = fis.read(buffer)) >-1){
                    bos.write(buffer, 0, length);
                }
                content = new String(bos.toByteArray(), "utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                IoUtils.closeQuietly(fis);
            }
        }
        return content;
    }

    /**
     * 写文件
     */
    public static boolean writeFile(Context context, String fileName, String content){
        boolean done = false;
        // Null or empty content, or an empty file name, is refused with false, so no empty file is
        // ever written here.
        if(content==null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)){
            return done;
        }
        FileOutputStream fos = null;
        if(PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sd = Environment.getExternalStorageDirectory();
            File file = new File(sd, fileName);
            // Parent directories are created only when the file itself is missing. The mkdirs
            // result is ignored, so a failure there shows up as an exception from the stream
            // below.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                // FileOutputStream truncates the file, so it holds only the new content. true is
                // reported only after both write and flush succeed.
                fos = new FileOutputStream(file);
                fos.write(content.getBytes("utf-8"));
                fos.flush();
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
        return done;
    }

    /**
     * 删除SD卡上的token文件。
     */
    public static void clearToken(Context context, String fileName) {
        // Deletes the file at the storage root joined with fileName if it exists. An absent file,
        // missing permission or unmounted storage make this a no-op. The delete result is only
        // logged.
        SdkLog.error("clear token from sd card file called");
        if(PermissionUtil.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + fileName;
            if(!TextUtils.isEmpty(filePath)) {
                try {
                    File file = new File(filePath);
                    if (file.exists()) {
                        boolean result = file.delete();
                        SdkLog.error("clear token file from sd card path = " + filePath + ", result :" + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders the dialog's decor view through its drawing cache into a bitmap and writes it as a
     * PNG at quality 100 to <storage root>/<package name>/<fileName>.png. It then asks the media
     * scanner to index the file and runs the optional callback. Only the write-external-storage
     * permission is checked here, not whether storage is mounted.
     */
    public static void saveDialogScreenshot(final Activity context, Dialog dialog, String fileName, Runnable runnable) {
        if(context!=null && dialog!=null) {
            if (PermissionUtil.isPermissionPresent(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //生成bitmap图
                View view = dialog.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                // The copy is taken from the cache before the cache is disabled and destroyed
                // below.
                Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.setDrawingCacheEnabled(false);
                view.destroyDrawingCache();
                if(bitmap==null){
                    return;
                }
                //创建图片文件夹
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + context.getPackageName() + File.separator);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                //创建图片文件
                if (TextUtils.isEmpty(fileName)) {
                    // A missing name falls back to the current time in milliseconds, so unnamed
                    // screenshots get distinct names unless two are taken in the same millisecond.
                    fileName = "" + System.currentTimeMillis();
                }
                String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + context.getPackageName() + File.separator + fileName + ".png";
                File file = new File(imagePath);
                try {
                    // The result of createNewFile is ignored; an existing file is overwritten by
                    // the stream below.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //图片文件写入
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the stream cannot be opened, nothing is written, no broadcast is sent and
                    // the callback does not run.
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if(fos!=null){
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if(fos!=null) {
                        fos.close();
                    }

                    //广播，通知图库刷新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    context.sendBroadcast(intent);
                    if(runnable!=null){
                        runnable.run();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
