/*
 * Wraps Android runtime-permission requests behind callbacks and runs a startup flow that may ask
 * for phone-state access and then storage access before going on. Single requests all use request
 * code 10 and park their callback in one static slot. Batch requests record their codes and share
 * one result callback. Callbacks fire only when system results are passed into
 * onRequestPermissionsResult, which routes each result to the matching slot. init uses the OS
 * level, the target SDK, meta-data and stored flags to decide whether to run its Runnable at once
 * or only after a consent dialog and the permission chain.
 */
package com.alrerix.uc.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alrerix.uc.dialog.ConsentDialog;
import com.alrerix.uc.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 权限与应用沙盒的适配
 * <p>
 * 逻辑：targetSdkVersion >= android M 且 Build.VERSION.SDK_INT >= android M 时需要动态申请权限
 */
public class PermissionUtil {

    /**
     * Created on the first batch request. Every code from every batch is appended and none is
     * removed, so a code stays routed to multiResultCallback for the rest of the process.
     */
    private static List<Integer> requestCodes;
    /**
     * Shared code for all single requests made through requestPermission. Results carrying it go
     * to pendingCallback, unless a batch has also registered the same value.
     */
    private static int requestCode = 10;

    private static final String logTag = "PermissionsUtil";

    /**
     * Holds only the latest single-request callback. Calling requestPermission again before a
     * result arrives replaces the earlier callback, and that earlier one never fires.
     */
    private static PermissionCallback pendingCallback;
    /**
     * Replaced by each requestPermissions call. One callback serves every code in the batch and
     * can tell the permissions apart only by the code it receives.
     */
    private static PermissionResultCallback multiResultCallback;

    /**
     * 是否是Android Q以上
     */
    public static boolean isAndroidQOrAbove(Activity activity) {
        // The activity serves only as a null guard. Otherwise the answer depends on the device OS
        // level alone, the same test as isPhoneVersionAboveTen.
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * targetSdkVersion 是否为 Android Q 及以上
     */
    public static boolean isTargetSdkAtLeastQ(Activity activity) {
        // "> P" is the same as ">= Q", since Q is the level right after P.
        return activity != null
                && activity.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P;
    }

    /**
     * Sends each map entry as its own system request, with the map key as the request code, so
     * each answer arrives separately in onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity,
                                          Map<Integer, String> requestCodeToPermissionMap,
                                          PermissionResultCallback callback) {
        // Null or empty input returns before the callback is stored, so any earlier
        // multiResultCallback stays in place.
        if (activity == null || requestCodeToPermissionMap == null || requestCodeToPermissionMap.isEmpty()){
            return;
        }
        Iterator<Map.Entry<Integer, String>> iter = requestCodeToPermissionMap.entrySet().iterator();
        if(requestCodes == null){
            requestCodes = new ArrayList<>();
        }
        while (iter.hasNext()) {
            Map.Entry<Integer, String> next = iter.next();
            Integer code = next.getKey();
            requestCodes.add(code);
            ActivityCompat.requestPermissions(activity, new String[]{next.getValue()}, code);
        }
        // Storing the callback after the request calls still works, because results come back
        // later through onRequestPermissionsResult and not during the call.
        PermissionUtil.multiResultCallback = callback;
    }

    /**
     * 是否需要动态申请权限
     * 若版本小于6.0，或targetSdk小于23版本，则不需要动态申请
     */
    public static boolean needsRuntimePermission(Activity activity) {
        // Both conditions are needed: an app targeting below 23 keeps install-time grants even on
        // a newer OS, and an OS below 23 has no runtime grants. Example: target 22 on Android 11
        // gives false.
        return activity != null
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    }

    /**
     * 检查是否已授予权限
     * @return 已授予返回true，其他返回false
     */
    public static boolean checkPermission(Context activity, String res) {
        if (TextUtils.isEmpty(res)) {
            return false;
        }
        int permission = ContextCompat.checkSelfPermission(activity, res);
        if (PackageManager.PERMISSION_DENIED == permission) {
            SdkLog.debug(res + "is denied");
        } else if (PackageManager.PERMISSION_GRANTED == permission) {
            SdkLog.debug(res + "is granted");
        }
        // The log lines are for debugging only. The result is true just for PERMISSION_GRANTED.
        return PackageManager.PERMISSION_GRANTED == permission;
    }

    /**
     * 检查权限
     */
    public static boolean isPermissionPresent(Activity activity, String permission) {

        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        // checkSelfPermission yields only GRANTED or DENIED, so "not denied" here means granted.
        // Unlike checkPermission, this does no logging, and a null activity gives false.
        return ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断是否是android 10 及以上版本
     */
    public static boolean isPhoneVersionAboveTen(Activity activity) {
        return activity != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 权限结果回调
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Codes from requestPermissions go to multiResultCallback, any other code to pendingCallback.
        // Only grantResults[0] is read. An empty result array, as for an interrupted request, counts
        // as denied. pendingCallback is cleared before it is called.
        Log.i("xqx-test", "PermissionUtil onRequestPermissionsResult: ....requestCode = " + requestCode);
        if (requestCodes != null && requestCodes.contains(requestCode) && multiResultCallback != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                multiResultCallback.onGranted(requestCode);
            } else {
                multiResultCallback.onDenied(requestCode);
            }
            return;
        }
        if (pendingCallback != null) {
            PermissionCallback callback = pendingCallback;
            // Clearing the slot before the call lets a callback start another request, as the
            // rationale dialog and the storage step do. Its new callback is then not wiped
            // afterwards.
            pendingCallback = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        } else {
            Log.i(logTag, "PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }

    /**
     * Grants at once when runtime permissions do not apply or the permission is already held.
     * Otherwise it requests the permission and, on a first denial, hands over to
     * requestPermissionWithRationale, so the user can be asked up to twice. All four arguments are
     * required; if any is missing, the method returns without calling back.
     */
    public static void requestPermissionSafely(Activity activity, final String permission,
            String info, final PermissionCallback callback) {

        if (activity == null || callback == null || TextUtils.isEmpty(permission) || TextUtils
                .isEmpty(info)) {
            return;
        }

        // 如果不需要请求权限则直接授予
        if (!needsRuntimePermission(activity)) {
            callback.onGranted();
            return;
        }

        // 如果权限已经旧授予则回调
        if (isPermissionPresent(activity, permission)) {
            callback.onGranted();
            return;
        }

        // 直接进行权限请求
        requestPermission(activity, permission, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied() {
                // 被拒绝后，按需展示说明对话框再申请
                requestPermissionWithRationale(activity, info, permission, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        callback.onDenied();
                    }
                });
            }
        });
    }

    /**
     * Checks neither argument. The callback is stored after the request call and fires only once
     * the result reaches onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity, String permission,
            PermissionCallback callback) {
        Log.i("xqx-test", "PermissionUtil onRequestPermissionsResult: requestPermission");
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        pendingCallback = callback;
    }

    /**
     * 请求权限
     */
    public static void requestPermissionWithRationale(final Activity activity, String info, final String permission,
            final PermissionCallback callback) {

        if (activity == null || TextUtils.isEmpty(permission) || TextUtils.isEmpty(info)
                || callback == null) {
            return;
        }

        // True when the user refused before without choosing never to be asked again. In that case
        // a dialog explains the need, and its confirm button requests again with the same
        // callback. When false, because the user was never asked or refused for good, the callback
        // gets onDenied at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // 显示授权对话框
            new MessageDialog(activity, info, "获取",
                    false, new MessageDialog.ClickListenerAdapter() {
                @Override
                public void onClick(View v) {
                    requestPermission(activity, permission, callback);
                }

                @Override
                public void onCancelClick(View v) {
                    callback.onDenied();
                }
            }).show();
        } else {
            // 这里返回拒绝状态
            callback.onDenied();
        }
    }

    /**
     * Runs runnable directly on every path except the consent dialog. On that path it runs later,
     * from the permission callbacks started by the dialog's listener.
     */
    public static void init(Activity activity, Runnable runnable) {
        Log.i("xqx-test", "PermissionUtil init ...");
        if (needsRuntimePermission(activity)) {
            // getAdSdkName drops the first character of its stored value and getMetaDataValue does
            // not. So the two name checks compare stripped text, while the flag must be stored as
            // the plain text true.
            if ("SWTouTiaoActionSDK".equals(SdkConfig.getAdSdkName(activity)) ||
                    "SWBaiDuActionSDK".equals(SdkConfig.getAdSdkName(activity)) || "true".equals(SdkConfig.getMetaDataValue(activity, "SWBaiDuActionApi"))) {
                runnable.run();
                return;

            }
            Log.i("xqx-test", "PermissionUtil isNeedToRequestPermission ...");
            // On Android 10 and above, no phone-state or storage request is made here.
            if (isPhoneVersionAboveTen(activity)) {
                Log.i("xqx-test", "PermissionUtil isPhoneVersionAboveTen ...");
                runnable.run();
            } else {
                Log.i("xqx-test", "PermissionUtil isPhoneVersionAboveTen else ...");
                boolean hadPhoneStatePermission = isPermissionPresent(activity, Manifest.permission.READ_PHONE_STATE);
                boolean imeiDisableSwitch = SpUtil.isImeiDisabled(activity);

                Log.i("xqx-test", "init: hadPhoneStatePermission = " + hadPhoneStatePermission);
                Log.i("xqx-test", "init: imeiDisableSwitch = " + imeiDisableSwitch);
                // The dialog appears only when phone-state access is missing and no earlier denial
                // has set the stored IMEI flag. PhoneStatePermissionCallback sets that flag on
                // denial, so after one refusal later calls go straight to runnable.
                if (!hadPhoneStatePermission && !imeiDisableSwitch) {
                    Log.i("xqx-test", "需要展示提示");
                    String infoText = SdkConfig.getMetaDataValue(activity, "SW_INFO_TEXT");
                    // Meta-data text overrides the built-in explanation. An absent key or an empty
                    // value falls back to it.
                    if (TextUtils.isEmpty(infoText)) {
                        infoText = "为确保您的游戏体验，我们将在您使用我们的服务过程中申请以下权限，届时您可以选择同意或者拒绝开启相关权限，若是拒绝则会影响部分功能:\n" +
                                "通话\n" +
                                "识别设备并保证游戏正常运行\n" +
                                "设备\n" +
                                "识别设备并保证游戏正常运行\n" +
                                "存储\n" +
                                "保存图片并体验游戏分享等功能";
                    }
                    // Confirming the dialog starts the phone-state request. The listener keeps the
                    // activity and runnable for the storage step that follows.
                    ConsentDialog dialog = new ConsentDialog(activity, infoText,
                            new PhoneStateClickListener(activity, runnable));
                    dialog.show();

                } else {
                    Log.i("xqx-test", "5.0版本，不申请存储权限了，注册之后会询问是否授权");
                    runnable.run();
                }


            }

        } else {
            runnable.run();
        }
    }

    static void ensureStoragePermission(final Activity activity, final Runnable runnable) {
        // Despite its name, isStorageGot holds the stored disabled flag and not a grant.
        boolean hasStoragePermission = isPermissionPresent(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isStorageGot = SpUtil.isStorageDisabled(activity);
        // Either a grant or an earlier recorded refusal skips the request, so storage is asked for
        // only until one refusal is stored.
        if (hasStoragePermission || isStorageGot) {
            runnable.run();
        } else {
            requestStoragePermissionThenRun(activity, runnable);
        }
    }


    /**
     * 权限回调
     */
    public interface PermissionCallback {
        /**
         * 授权成功
         */
        void onGranted();

        /**
         * 权限申请拒绝
         */
        void onDenied();
    }

    /**
     * Result callback for batch requests; the code tells which map entry answered.
     */
    public interface PermissionResultCallback {
        /**
         * 授权成功
         */
        void onGranted(int requestCode);

        /**
         * 权限申请拒绝
         */
        void onDenied(int requestCode);
    }

    /**
     * Listener for the consent dialog; only its confirm click is overridden.
     */
    static final class PhoneStateClickListener extends ConsentDialog.ConsentListenerAdapter {
        final Runnable runnable;
        final Activity activity;

        PhoneStateClickListener(Activity activity, Runnable runnable) {
            this.activity = activity;
            this.runnable = runnable;
        }

        @Override
        public void onClick(View v) {
            requestPermission(activity, Manifest.permission.READ_PHONE_STATE, new PhoneStatePermissionCallback(this));
        }

        static class PhoneStatePermissionCallback implements PermissionCallback {
            final PhoneStateClickListener listener;

            PhoneStatePermissionCallback(PhoneStateClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onGranted() {
                // A phone-state grant leads on to the storage step, which runs runnable itself.
                ensureStoragePermission(listener.activity, listener.runnable);
            }

            @Override
            public void onDenied() {
                // Recording the denial makes init skip the consent dialog on later calls.
                SpUtil.setImeiDisabled(listener.activity, true);
                listener.runnable.run();
            }
        }
    }

    private static void requestStoragePermissionThenRun(final Activity activity, final Runnable runnable) {
        Log.i("xqx-test", "请求存储权限...");
        // Both outcomes run runnable, so startup goes on whether or not storage is granted. A
        // denial also sets the stored flag that makes ensureStoragePermission stop asking.
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                Log.i("xqx-test", "请求存储权限...onPermissionGranted");
                runnable.run();
            }

            @Override
            public void onDenied() {
                Log.i("xqx-test", "请求存储权限...onPermissionDenied");
                runnable.run();
                SpUtil.setStorageDisabled(activity, true);
            }
        });
    }

    /**
     * 是否已授予存储权限
     */
    public static boolean hasStoragePermission(Context activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * No-op implementations, so a caller can override only the outcome it cares about.
     */
    public static abstract class EmptyPermissionCallback implements PermissionCallback {
        @Override
        public void onGranted() {

        }

        @Override
        public void onDenied() {

        }
    }

    /**
     * Opens this app's system details page, where permissions can be changed by hand. NEW_TASK
     * lets it start outside the current task, and any failure, such as no matching settings
     * activity, is only printed.
     */
    private static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
