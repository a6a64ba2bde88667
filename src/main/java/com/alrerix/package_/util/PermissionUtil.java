/*
 * Runs a startup permission flow before a caller's Runnable and tracks the one pending
 * runtime-permission request. initPermissions checks the SDK levels and the channel's ad SDK name,
 * then either runs the Runnable or shows a rationale dialog. That dialog's confirm button calls
 * requestPermission, which stores the callback in a shared static field, and
 * onRequestPermissionsResult later passes the first grant result to it. The phone-state step hands
 * over to the storage step through PhoneStatePermissionClick and PhoneStatePermissionCallback.
 * Denials are saved in SharedPrefHelper so that later runs skip the request.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alrerix.package_.dialog.PermissionDialog;

public class PermissionUtil {

    /**
     * Sent with every request from this class; the result handler logs it but does not filter on
     * it.
     */
    public static int requestCode = 10;
    /**
     * Holds one callback at a time: each requestPermission call replaces it, and it stays set
     * after a result, so only the latest request is answered.
     */
    public static PermissionCallback permissionCallback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }



    /**
     * Only grantResults[0] is read and requestCode is not checked; an empty array, as from a
     * cancelled request, calls neither onGranted nor onDenied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("dev-test", "PermissionUtil onRequestPermissionsResult: ....requestCode = " + requestCode);
        if (permissionCallback != null) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionCallback.onGranted();
                } else {
                    permissionCallback.onDenied();
                }
            }
        } else {
            Log.i("PermissionsUtil", "PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }


    public static void ensureStoragePermission(Activity activity, Runnable runnable) {
        requestWriteStoragePermission(activity, runnable);
    }

    // 再次检测存储权限
    public static void showStorageRationaleAgain(Activity activity, Runnable runnable) {
        showStorageRationale(activity, runnable);
    }



    /**
     * <b>功能描述:</b> 判断是否为Android10.0及以上版本 <br>
     */
    public static boolean isAndroid10OrLater(Activity context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
    // 权限申请
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        Log.i("dev-test", "PermissionUtil onRequestPermissionsResult: requestPermission");
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        permissionCallback = callback;
    }
    // 判断是否需要申请权限
    public static boolean needsRuntimePermission(Activity activity) {
        if (activity == null) {
            return false;
        }

        final int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
        // Both the target SDK and the device must be at API 23 (M) or higher; e.g. targetSdk 22 on
        // an API 30 device returns false, and initPermissions runs the Runnable with no dialog.
        return targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Activity activity, String permission) {
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        // Any result other than -1 counts as held; a null activity or an empty name counts as not
        // held.
        return d.b_2.a(activity, permission) != -1;
    }

    /**
     * @return 是否已经获取到储存状态的权限
     */
    public static boolean hasWriteStoragePermission(Context fragment) {
        return checkPermissionAndLog(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkPermissionAndLog(Context activity, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }

        int result = d.b_2.a(activity, permission);

        if (PackageManager.PERMISSION_DENIED == result) {
            Logger.log(permission + "is denied");
        } else if (PackageManager.PERMISSION_GRANTED == result) {
            Logger.log(permission + "is granted");
        }

        return PackageManager.PERMISSION_GRANTED == result;
    }
    // 存储权限说明弹窗
    public static void showStorageRationale(final Activity activity, final Runnable runnable) {

        PermissionDialog permissionDialog = new PermissionDialog(activity,
                "读取手机存储权限，用于存储您的设备信息在手机上，提高服务安全性、防止恶意程序及反作弊", new PermissionDialog.ConfirmListener() {
            @Override
            public void onConfirm(View view) {
                boolean hasStorage = hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean storageDisabled = SharedPrefHelper.isStorageDisabled(activity);
                // With storage already held or a denial stored earlier, confirming skips the
                // system prompt and runs the Runnable directly.
                if (!hasStorage && !storageDisabled) {
                    ensureStoragePermission(activity, runnable);
                } else {
                    runnable.run();
                }
            }
        });
        permissionDialog.show();
    }

    // 初始化权限相关
    public static void initPermissions(Activity activity, final Runnable runnable) {
        Log.i("dev-test", "PermissionUtil init ...");
        Boolean isNeedToRequestPermission = needsRuntimePermission(activity);
        if (!isNeedToRequestPermission) {
            runnable.run();
            return;
        }
        // For this ad SDK name only the storage dialog is shown, and phone state is never asked
        // for.
        if ("SWTouTiaoActionSDK".equals(ChannelHelper.getAdSdkName(activity))) {
            showStorageRationale(activity, runnable);
            return;
        }
        Log.i("dev-test", "PermissionUtil isNeedToRequestPermission ...");
        // android 10.0以上不申请电话权限
        Boolean isPhoneVersionAboveTen = isAndroid10OrLater(activity);
        if (isPhoneVersionAboveTen) {
            Log.i("dev-test", "PermissionUtil isPhoneVersionAboveTen ...");
        } else{
            Log.i("dev-test", "PermissionUtil isPhoneVersionAboveTen else ...");
            boolean hasPhoneState = hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
            boolean imeiDisabled = SharedPrefHelper.isImeiDisabled(activity);
            // The confirm listener continues the flow and runs the Runnable later through the
            // permission callbacks, hence the return.
            if (!hasPhoneState && !imeiDisabled) {
                // 申请 电话权限
                PermissionDialog permissionDialog = new PermissionDialog(activity,
                        "读取手机设备权限，用于保障您的账号安全，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失",
                        new PhoneStatePermissionClick(activity, runnable));
                permissionDialog.show();
                return;
            }
        }

        // Reached on API 29 and later, or when phone state is already held or was denied before.
        runnable.run();
    }


    public static void requestWriteStoragePermission(final Activity activity, final Runnable runnable) {
        Log.i("dev-test", "请求存储权限...");
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                Log.i("dev-test", "请求存储权限...onPermissionGranted");
                runnable.run();
            }

            @Override
            public void onDenied() {
                Log.i("dev-test", "请求存储权限...onPermissionDenied");
                // The Runnable runs before the denial flag is saved, so code inside it still reads
                // the old flag.
                runnable.run();
                SharedPrefHelper.setStorageDisabled(activity, true);
            }
        });
    }

}
