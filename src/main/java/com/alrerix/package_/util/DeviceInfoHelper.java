/*
 * Gathers device and app facts as strings (build, locale, install time, version code, Android ID,
 * SIM operator, Wi-Fi MAC, IMEI) and maintains a persistent device id. getDeviceId2 looks for the
 * stored AES ciphertext in an app-private file through FileCache, then a path built by
 * StoragePaths through SdCardFileUtil, then SharedPrefHelper; it writes a found value back to some
 * stores and, if none holds one, generates a new id and saves it to all three through
 * saveDeviceId. Most getters return "" for a null context and catch exceptions, and getImei keeps
 * its answer in the static cachedImei.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 *
 * 设备信息读取类
 *
 */

public class DeviceInfoHelper {
    /** 当前设备imei缓存实例 */
    public static String cachedImei = "";

    public static String getBrandModel() {
        String brand = "";
        try {
            // Gives the brand and model joined by "--"; an exception leaves "".
            brand += Build.BRAND +  "--"  + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    public static String getOsVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Language code of the default locale, such as "en", with no region part.
     */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppInstallTime(Context context) {
        if (context == null) {
            return "";
        }

        context = context.getApplicationContext();
        try {
            // firstInstallTime is in milliseconds, so dividing by 1000 gives whole seconds: 5999
            // ms becomes "5".
            long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return String.valueOf(installTime / 1000L);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup gives "0", unlike the "" returned for a null context.
            return "0";
        }
    }

    public static String getAppVersionCode(Context context) {
        if (context == null) {
            return "";
        }

        PackageManager manager = context.getPackageManager();
        int versionCode = -1;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The int versionCode field is read; a failed lookup leaves -1, returned as "-1".
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "" + versionCode;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        if (context == null) {
            return androidId;
        }
        // Settings.Secure may return null, which is turned into "".
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (null == androidId) {
            return "";
        }

        return androidId;
    }

    /**
     * 调用电话管理器的方法获取IMEI
     *
     * @param context
     * @param methodName 方法名
     * @param slotId sim id
     * @return
     */
    public static String callTelephonyMethod(Context context, String methodName, int slotId) {
        if (context == null) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Look up the named method taking an int slot id on the TelephonyManager class
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, int.class);

            Object deviceId = method.invoke(telephonyManager, slotId);
            return deviceId != null ? deviceId.toString() : null;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Encrypts the id once and writes the same ciphertext to the three stores getDeviceId2 reads.
     * Each write runs regardless of the others; an empty id writes nothing, and if encryption
     * returns null, FileCache.writeFile refuses the null content and returns false.
     */
    public static void saveDeviceId(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        Logger.debug("DeviceInfoHelper saveOrUpdateDeviceId() is called");
        if (!TextUtils.isEmpty(deviceId)) {
            AesCipher cipher = new AesCipher();
            String encryptedDeviceId = cipher.encryptString(deviceId);

            boolean result = FileCache.writeFile(context, StoragePaths.getDeviceIdFileName(), encryptedDeviceId);
            if (result) {
                Logger.debug("save device id to app file successfully");
            } else {
                Logger.debug("save device id to app file failed");
            }

            result = SdCardFileUtil.writeSdCardFile(context, StoragePaths.getDeviceIdPath(context), encryptedDeviceId);
            if (result) {
                Logger.debug("save device id to sd card file successfully");
            } else {
                Logger.debug("save device id to sd card file failed");
            }

            // The result of this write is not checked.
            SharedPrefHelper.putString2(context, StoragePaths.getDeviceIdFileName(), encryptedDeviceId);
            Logger.debug("save device id to SharedPreferenceHelper successfully");
        }
    }

    public static String getWlanMacAddress(Context context) {
        try {
            // Scans every interface for the one named "wlan0" and uses the first with a non-empty
            // hardware address.
            for (Enumeration<NetworkInterface> interfaceEnumeration         =         NetworkInterface.getNetworkInterfaces()         ;interfaceEnumeration.hasMoreElements() ; ) {
                NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                if (networkInterface.getName().equals("wlan0")) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length != 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte bytes : hardwareAddress) {
                            // For a byte argument %02X prints the unsigned value, so bytes {0x02,
                            // 0xAB} build "02:AB:", and the trailing colon is removed below to
                            // give "02:AB".
                            buf.append(String.format("%02X:", bytes));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned when no wlan0 address is found or enumeration throws, for example when
        // getNetworkInterfaces returns null.
        return "02:00:00:00:00:00";
    }


    /**
     * 获取移动运营商：
     * 1移动 2联通 3电信 4其他
     *
     * @param context
     * @return
     */
    public static String getOperatorType(Context context) {
        if (context == null) {
            return "";
        }
        String type;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator string is matched exactly against the listed codes to give the
            // javadoc's type; a null or unlisted value gives "4", while an exception, such as a
            // null telephony service, gives "".
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null) {
                if (simOperator.equals("46000") || simOperator.equals("46002")) {
                    type = "1";
                } else if (simOperator.equals("46001")) {
                    type = "2";
                } else if (simOperator.equals("46003")) {
                    type = "3";
                } else {
                    type = "4";
                }
            } else {
                type = "4";
            }

        } catch (Exception e) {
            type = "";
        }
        return type;
    }

    public static String getAppPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    public static String getDeviceId2(Context context) {
        if (context == null) {
            return "";
        }

        // Returns "" until SdkSession holds an action callback, so no id is read or created before
        // then.
        if (SdkSession.getInstance().getActionCallback() == null) {
            return "";
        }

        Logger.debug("DeviceInfoHelper getDeviceId() is called");
        // All stores hold ciphertext; only the last step decrypts.
        String deviceId = FileCache.readFile(context, StoragePaths.getDeviceIdFileName());
        if (TextUtils.isEmpty(deviceId)) {
            Logger.warn("not get the deviceId from the app file");

            deviceId = SdCardFileUtil.readSdCardFile(context, StoragePaths.getDeviceIdPath(context));
            if (TextUtils.isEmpty(deviceId)) {
                Logger.warn("not get the deviceId from the sd card file, so generate it");
            } else {
                Logger.debug("get the deviceId from the sd card file");
                // Found on external storage: the app file is restored, and because deviceId is now
                // set the prefs read below is skipped but prefs are still rewritten.
                FileCache.writeFile(context, StoragePaths.getDeviceIdFileName(), deviceId);
            }

            if (TextUtils.isEmpty(deviceId)) {
                // Prefs are read only when both files came back empty; a value found here is
                // written back to prefs alone, not to the files.
                deviceId = SharedPrefHelper.getString(context, StoragePaths.getDeviceIdFileName());
            }
            if (TextUtils.isEmpty(deviceId)) {
                Logger.warn("not get the deviceId from the SharedPreferenceHelper, so generate it");
            } else {
                Logger.debug("get the deviceId from the SharedPreferenceHelper");
                SharedPrefHelper.putString2(context, StoragePaths.getDeviceIdFileName(), deviceId);
            }

        } else {
            Logger.debug("get the deviceId from the app file");
            // Found in the app file: the same ciphertext is copied to the other two stores.
            SdCardFileUtil.writeSdCardFile(context, StoragePaths.getDeviceIdPath(context), deviceId);
            SharedPrefHelper.putString2(context, StoragePaths.getDeviceIdFileName(), deviceId);
        }

        String realDeviceId = "";
        if (TextUtils.isEmpty(deviceId)) {
            // Nothing stored anywhere: a new id is generated, saved to all three stores, and
            // returned in plain text.
            realDeviceId = IdGenerator.generate();
            DeviceInfoHelper.saveDeviceId(context, realDeviceId);
        } else {
            AesCipher cipher = new AesCipher();
            // decryptString gives null for text that is not Base64 or doesn't decrypt under this
            // key, so the result here can be null.
            realDeviceId = cipher.decryptString(deviceId);
        }
        return realDeviceId;
    }

    /**
     * Need permission:Manifest.permission.READ_PHONE_STATE TelephonyManager.getDeviceId()
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        // Checked before the null context test, so a cached value comes back even for a null
        // context.
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }

        if (context == null) {
            return "";
        }

        // Only an Activity is used, since the PermissionUtil calls take one; any other context
        // gives "".
        if (!(context instanceof Activity)) {
            return "";
        }

        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (PermissionUtil.hasPermission((Activity) context, Manifest.permission.READ_PHONE_STATE)) {
                if (!PermissionUtil.isAndroid10OrLater((Activity) context)) {
                    // The return value is discarded; if this call throws, the outer catch leads to
                    // "".
                    telephonyManager.getDeviceId();
                    try {
                        // API 26 and later try getImei for slot 0 and then slot 1; older versions
                        // use getDeviceId and then the reflective getDeviceId with slot 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            imei = telephonyManager.getImei(0);
                            if (TextUtils.isEmpty(imei)) {
                                imei = telephonyManager.getImei(1);
                            }
                        } else {
                            imei = telephonyManager.getDeviceId();
                            if (TextUtils.isEmpty(imei)) {
                                imei = callTelephonyMethod(context, "getDeviceId", 1);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the slot lookups falls back to the single-slot
                        // getDeviceId.
                        imei = telephonyManager.getDeviceId();
                    }

                    // A null or empty result is cached too, but the isEmpty check at the top means
                    // the next call tries again.
                    cachedImei = imei;
                    return imei;
                } else {
                    // On Android 10 or later, as PermissionUtil decides, the cache is cleared and
                    // "" is returned below.
                    cachedImei = "";
                }
            } else {
                // no permission, return ""
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
