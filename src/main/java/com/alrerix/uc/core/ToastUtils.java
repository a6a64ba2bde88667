/*
 * Shows short toasts, either from a string resource looked up by name through ResourceUtil or from
 * given text. All three methods share lastToastTime, so any request within one second of the
 * previous toast is dropped, whichever method made it.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Time in milliseconds of the last toast shown; 0 until the first one.
     */
    private static long lastToastTime;

    /**
     * 根据字符串key查找字符串并显示
     *
     * @param key
     */
    public static void showKeyToast(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // If the last toast was at 5000 ms, calls at 5900 and 6000 are skipped, and a call at 6001
        // is shown.
        if (lastToastTime > 0 && System.currentTimeMillis() - lastToastTime <= 1000) {
            Log.i("xqx-test", "一秒内重复点击");
            return;
        }
        // The timestamp is updated before the resource lookup, so a lookup that throws still
        // blocks toasts for the next second.
        lastToastTime = System.currentTimeMillis();
        int resId = ResourceUtil.getStringRes(context, key);
        String msg = context.getResources().getString(resId);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 直接显示字符串
     *
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (lastToastTime > 0 && System.currentTimeMillis() - lastToastTime <= 1000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 带详情错误信息
     * @param context
     * @param key
     * @param detailDesc
     */
    public static void showToastWithDetail(Context context, String key, String detailDesc) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (lastToastTime > 0 && System.currentTimeMillis() - lastToastTime <= 1000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        int resId = ResourceUtil.getStringRes(context, key);
        // Detail text follows a comma; a null detail appears as the word "null" through string
        // concatenation.
        String msg = context.getResources().getString(resId) + ", " + detailDesc;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
