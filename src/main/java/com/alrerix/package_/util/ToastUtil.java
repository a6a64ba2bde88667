/*
 * Shows short toasts but drops any request made within one second of the last shown toast, tracked
 * in a static timestamp.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static long lastToastTime = 0;

    public static void showToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        // 保证时间间隔至少1秒
        if (lastToastTime > 0 && System.currentTimeMillis() - lastToastTime <= 1000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();

        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
