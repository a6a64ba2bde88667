/*
 * Gathers device and app facts for the SDK: hardware address, IMEI, Android ID, installed apps,
 * screen and bar sizes, and version data. It also keeps a device id across launches. Four static
 * string caches hold the first non-empty identifier or app list for the life of the process, and
 * they are not synchronized. Under getDeviceId3, the id is stored as AesCipher Base64 ciphertext
 * in an internal file, an external file and SharedPreferences. It is read back in that order, and
 * when none hold it a new id is generated and saveDeviceId writes it to all three. Several getters
 * return "" for a null context.
 */
package com.alrerix.uc.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 获取设备信息的辅助类
 *
 */
public class DeviceInfoHelper {
    /**
     * An empty string means "not read yet". A value that comes back empty or null is therefore
     * fetched again on the next call instead of being kept.
     */
    private static String imeiCache = "";
    private static String androidIdCache = "";
    private static String macCache = "";
    private static String appListCache = "";

    /**
     * 获取硬件地址
     *
     * @param context 使用者的上下文
     * @return 手机的硬件地址
     */
    public static String getMacAddress(Context context) {

        // This platform check runs before the cache, so on that platform the address is never read
        // or cached.
        if ("xiaomi".equals(SdkConfig.getPlatform(context)))
            return "";


        //缓存有数据,直接返回
        if (!TextUtils.isEmpty(macCache)) {
            SdkLog.debug("缓存的 currentMacValue = " + macCache);
            return macCache;
        }

        //缓存无数据,读取信息
        String macSerial = "02:00:00:00:00:00";
        // When no wlan0 interface has a non-empty address, or enumeration throws, the fallback
        // value set above is returned and cached. It is then never re-read in this process.
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                //只读取wlan0网卡的地址
                if (networkInterface.getName().equals("wlan0")) {

                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null || hardwareAddress.length == 0) {
                        continue;
                    }
                    StringBuilder buf = new StringBuilder();
                    // %02X on a Byte prints the unsigned value. For example, {0x3A, (byte)0xFF}
                    // builds "3A:FF:", and the trailing colon is removed to give "3A:FF".
                    for (byte b : hardwareAddress) {
                        buf.append(String.format("%02X:", b));
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    macSerial = buf.toString();

                    // The first wlan0 interface with an address wins and is cached.
                    return macCache = macSerial;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //没有获取到任何内容
        return macCache = macSerial;
    }

    /**
     * Looks up a public method by name that takes one int, on the manager's runtime class, and
     * calls it with slotId. Returns its toString, or "" if lookup or invocation throws (including
     * a null manager), or null if the method returns null.
     */
    @SuppressWarnings("unchecked")
    private static String invokeTelephonyMethod(Context context, String methodName, int slotId) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            String telephonyClassName = telephonyManager.getClass().getName();
            Class telephonyClass = Class.forName(telephonyClassName);
            Method method = telephonyClass.getMethod(methodName, int.class);
            Object ret = method.invoke(telephonyManager, slotId);
            if (ret != null) return ret.toString();
        } catch (Exception ex) {
            return "";
        }
        return null;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Only checks that the config_showNavigationBar resource exists, not its value. When it
        // exists, returns the platform navigation_bar_height in pixels; otherwise returns 0.
        int result = 0;
        Resources res = context.getResources();
        if (res.getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            //获取NavigationBar的高度
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /***
     * 获取已安装(或系统)应用名
     */
    public static List<String> getInstalledAppNames(Context context) {
        List<String> appListName = new ArrayList<String>();
        PackageManager pManager = context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also lists packages removed but still keeping data directories.
        // Labels are collected in list order, and duplicates are kept.
        List<ApplicationInfo> packageinfos = pManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < packageinfos.size(); i++) {
            ApplicationInfo packageinfo = packageinfos.get(i);
            String appname;

            // 获取非系统应用名
            // ApplicationInfo.FLAG_SYSTEM代表系统程序：1，表示系统程序；0，表示非系统（用户安装）程序
            if ((packageinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appname = pManager.getApplicationLabel(packageinfo).toString();
                appListName.add(appname);
            } else if ((packageinfo.flags & 0x00000080) == 1) {
                appname = pManager.getApplicationLabel(packageinfo).toString();
                appListName.add(appname);
            }
        }

        return appListName;
    }

    /**
     * 返回网络运营商的类型
     *
     * @param context 使用者的上下文
     * @return 改手机的网络运营商类型
     */
    public static String getOperatorType(Context context) {

        if (context == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = manager.getSimOperator();
            int carrier = 4;
            if (simOperator != null) {
                if (simOperator.equals("46000") || simOperator.equals("46002"))
                    carrier = 1;
                else if (simOperator.equals("46001"))
                    carrier = 2;
                else if (simOperator.equals("46003"))
                    carrier = 3;
            }
            return String.valueOf(carrier);
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * PackageInfo是否代表第三方应用
     *
     * @param apkInfo The PackageInfo of an application.
     * @return True if the app is a third-party package, false otherwise.
     */
    public static boolean isThirdPartyPackage(PackageInfo apkInfo) {
        // Third-party means neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is set. Both checks
        // read apkInfo.applicationInfo, which must be non-null.
        return !isSystemApp(apkInfo) && !isUpdatedSystemApp(apkInfo);
    }

    /**
     * 获取首次安装时间(秒)
     *
     * @param context The Context for accessing the package manager
     * @return 该程序首次安装时间(秒)
     */
    public static String getFirstInstallTime(Context context) {
        // Divides the millisecond install time by 1000 with integer division, so 1700000000123
        // becomes "1700000000". Returns "0" if this app's own package is not found.
        if (context == null) {
            return "";
        }
        Context ctx = context.getApplicationContext();
        String firstInstallTime = null;
        try {
            firstInstallTime = String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).firstInstallTime / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            firstInstallTime = "0";
        }
        return firstInstallTime;
    }

    /**
     * 检查设备是否安装了微信
     *
     * @param context 使用者的上下文
     * @return 是否安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans installed packages in order for one exact package name and stops at the first
        // match. A null list gives false.
        boolean isWeChatInstalled = false;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (null != packageInfos) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    isWeChatInstalled = true;
                    break;
                }
            }
        }
        return isWeChatInstalled;
    }

    /**
     * 检查设备是否安装了qq
     */
    public static boolean isQQInstalled(Context context) {
        // Same scan as isWeChatInstalled, for a different package name.
        boolean isQQInstalled = false;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (null != packageInfos) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    isQQInstalled = true;
                    break;
                }
            }
        }
        return isQQInstalled;
    }

    /**
     * Steps run in this order: cache, null context, then Activity only (any other Context gives
     * ""), then the READ_PHONE_STATE check, then the Android 10 check. A null or empty result is
     * stored but, being empty, is fetched again on the next call. The returned value may be null.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {

        //缓存有数据,直接返回
        if (!TextUtils.isEmpty(imeiCache)) {
            return imeiCache;
        }
        if (context == null) {
            return "";
        }

        if (context instanceof Activity) {
            try {
                String imeiString = "";
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                if (!PermissionUtil.isPermissionPresent((Activity) context, Manifest.permission.READ_PHONE_STATE)) {
                    return "";
                }

                if (PermissionUtil.isPhoneVersionAboveTen((Activity) context)) {
                    //10.0以上 获取唯一设备标识需要特殊权限
                    return imeiCache = "";

                }

                //noinspection ConstantConditions
                imeiString = tm.getDeviceId();


                // 在平板等设备上，可能获取不到
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String imei1 = tm.getImei(0);
                        // Slot 0 is preferred, and slot 1 is asked only when slot 0 gives null or
                        // empty.
                        imeiString = !TextUtils.isEmpty(imei1) ? imei1 : tm.getImei(1);
                    } else {
                        imeiString = tm.getDeviceId();
                        if (TextUtils.isEmpty(imeiString)) {
                            // 如果调用 tm.getDeviceId() 方法获取的值为空，则采用反射调用方式获取
                            imeiString = invokeTelephonyMethod(context, "getDeviceId", 1);
                        }
                    }
                } catch (Exception e) {
                    // Any error from the slot lookups, such as a SecurityException, falls back to
                    // getDeviceId. If that also throws, the outer catch returns "".
                    imeiString = tm.getDeviceId();

                }

                return imeiCache = imeiString;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return "";
    }

    /**
     * 获取系统版本、
     *
     * @return 当前的系统版本
     */

    public static String getSystemVersion() {
        String systemVersion = "";
        try {
            systemVersion = android.os.Build.VERSION.RELEASE;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemVersion;
    }

    /**
     * 加密后保存设备id到app内部存储、sd卡和SharedPreferences
     */
    public static void saveDeviceId(Context context, String deviceId) {
        if (context == null) {
            return;
        }

        SdkLog.debug("DeviceInfoHelper saveOrUpdateDeviceId() is called");

        if (!TextUtils.isEmpty(deviceId)) {
            String text = (new AesCipher()).encryptToBase64(deviceId);

            //写入到app内部存储
            if (FileUtils.writeFile(context, StoragePaths.getDeviceIdFileName(), text)) {
                SdkLog.debug("save device id to app file successfully");
            } else {
                SdkLog.debug("save device id to app file failed");
            }

            //写入到外部存储
            if (SdCardFileUtil.writeFile(context, StoragePaths.getDeviceIdFilePath(context), text)) {
                SdkLog.debug("save device id to sd card file successfully");
            } else {
                SdkLog.debug("save device id to sd card file failed");
            }

            //写入到SharedPreferences
            SpUtil.putString(context, StoragePaths.getDeviceIdFileName(), text);

            // This message is logged whatever the outcome of putString.
            SdkLog.debug("save device id to SharedPreferenceHelper successfully");
        }

    }

    /**
     * 获取app应用程序的版本代号
     * int类型
     */
    public static String getAppVersionCode(Context context) {
        // Returns "-1" when this app's own package is not found. Uses the int versionCode field.
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        int versionCode = -1;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return "" + versionCode;
    }

    /**
     * 获取app列表,使用逗号分隔,exp:baidu,iflytek,chrom
     */
    public static String getInstalledPackageNames(Context context) {

        // Joins application labels, not package names. Context must not be null, since it is not
        // checked here. The break only fires when j > 100, before a separator is added, so labels
        // for j = 0 through 100 are written: at most 101 names. Labels that contain commas are not
        // escaped.
        if (!TextUtils.isEmpty(appListCache))
            return appListCache;


        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> packageInfos = pManager.getInstalledPackages(0);
        StringBuilder builder = new StringBuilder();
        String sep = ",";
        for (int i = 0, j = 0; i < packageInfos.size(); i++) {
            PackageInfo packInfo = packageInfos.get(i);
            if (isThirdPartyPackage(packInfo)) {

                String name = packInfo.applicationInfo.loadLabel(pManager).toString();
                // 上限100个
                if (j == 0) {
                    builder.append(name);
                } else {
                    if (j > 100)
                        break;

                    builder.append(sep);
                    builder.append(name);
                }
                j++;
            }
        }
        return appListCache = builder.toString();
    }


    /**
     * The SDK-name and metadata check runs before the cache, so when it matches, "" is returned
     * even if an id was cached earlier.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }

        // Returns "" until SdkSessionManager has a UI config.
        if (SdkSessionManager.getInstance().getUiConfig() == null) {
            return "";
        }

        String androidId = "";

        String adSdkName = SdkConfig.getAdSdkName(context);
        //采用百度Action SDK集成方案时,不获取androidId
        if ("SWBaiDuActionSDK".equals(adSdkName) || "true".equals(SdkConfig.getMetaDataValue(context, "SWBaiDuActionApi"))) {

            return "";

        } else {

            //缓存有数据,直接读取
            if (!TextUtils.isEmpty(androidIdCache)) {
                SdkLog.debug("缓存的 currentAndroidIdValue = " + androidIdCache);
                return androidIdCache;
            }

            //缓存无数据,读系统数据
            String defaultAndroidId = "";

            //获取androidId
            defaultAndroidId = Settings.Secure.getString(context
                    .getContentResolver(), Settings.Secure.ANDROID_ID);

            // A null from Settings becomes "", which the cache treats as unread.
            androidId = defaultAndroidId != null ? defaultAndroidId : "";
            return androidIdCache = androidId;
        }
    }

    /**
     * 取屏幕宽高
     */
    public static int[] getScreenSize(Context context) {
        // Returns {width, height} in the current orientation. API 17 and up gives the full real
        // size, including system bars. API 14 to 16 calls the raw-size Display methods by
        // reflection and gives {0, 0} if that fails. Older versions use the metrics size.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = 0;
        int height = 0;

        if (Build.VERSION.SDK_INT >= 17) {
            Point realSize = new Point();
            display.getRealSize(realSize);
            width = realSize.x;
            height = realSize.y;
        } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
                width = 0;
                height = 0;
            }
        } else {
            width = dm.widthPixels;
            height = dm.heightPixels;
        }

        int[] screenSize = new int[2];
        screenSize[0] = width;
        screenSize[1] = height;
        return screenSize;
    }

    /**
     * Width from the resources' display metrics, which can be smaller than the real panel width
     * from getScreenSize.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Joins brand and model with "--".
     */
    public static String getDeviceModel() {

        String model = "";
        try {
            model = Build.BRAND + "--" + Build.MODEL;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * True when the FLAG_SYSTEM bit is set. applicationInfo must be non-null.
     */
    public static boolean isSystemApp(PackageInfo apkInfo) {
        return (apkInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

    }

    /**
     * The language code of the default Locale, such as "en".
     */
    public static String getLanguage3() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Finds this app among installed applications and reads the length of its publicSourceDir
     * file. The cast to int keeps the low 32 bits, so sizes above 2147483647 bytes wrap. Any
     * exception leaves "0".
     */
    public static String getApkSize(Context context) {
        if (context == null) {
            return "";
        }
        int size = 0; //apk文件size(bytes)

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(
                    context.getPackageName(), 0);
            String packageName = pi.packageName;
            List<ApplicationInfo> installedApps = pm.getInstalledApplications(
                    PackageManager.GET_UNINSTALLED_PACKAGES);

            int count = installedApps.size();
            for (int i = 0; i < count; i++) {
                ApplicationInfo applicationInfo = installedApps.get(i);
                if (applicationInfo.packageName.equals(packageName)) {
                    File file = new File(applicationInfo.publicSourceDir);
                    size = Integer.valueOf((int) file.length());
                    break;
                }
            }
        } catch (Exception e) {
        }
        return String.valueOf(size);
    }

    /**
     * Tries three sources in order and stops at the first non-zero one. First is the top of the
     * window's visible frame, which is 0 before layout or with no status bar. Next is the internal
     * R$dimen field found by reflection, and last is the public resource identifier. Exceptions
     * other than the four caught types, such as a missing resource, are not handled here.
     */
    public static int getStatusBarHeight(Window window, Context context) {
        Rect visibleRect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleRect);

        int statusBarHeight = visibleRect.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object object = c.newInstance();
                String statusBarHeightKey = "status_bar_height";
                Field field = c.getField(statusBarHeightKey);
                int result = Integer.valueOf(field.get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(result);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (statusBarHeight == 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Always false below Lollipop. Sides are sorted so orientation does not matter: 1080x2340
     * gives 2340/1080 ≈ 2.17, which is long, while 1080x1920 gives about 1.78, which is not.
     */
    public static boolean isLongScreen(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);

        int width = realSize.x;
        int height = realSize.y;
        int dstWidth = 0;
        int dstHeight = 0;

        if (width < height) {
            dstWidth = width;
            dstHeight = height;
        } else {
            dstWidth = height;
            dstHeight = width;
        }

        float ratio = (float) dstHeight / (float) dstWidth;
        // 长边与短边之比不小于1.97视为长屏
        if (ratio >= 1.97f) {
            return true;
        } else {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Values in the stores are Base64 ciphertext, and the returned value is plaintext; a failed
     * decrypt returns null. Lookup order: if the internal file holds the id, it is copied to the
     * external file and SharedPreferences. Otherwise, if the external file holds it, it is copied
     * back to the internal file and SharedPreferences. Otherwise SharedPreferences alone is read
     * and rewritten. If all are empty, a new id is generated, saved encrypted to all three, and
     * returned as is.
     */
    public static String getDeviceId3(Context context) {

        if (context == null) {
            return "";
        }

        if (SdkSessionManager.getInstance().getUiConfig() == null) {
            return "";
        }

        SdkLog.debug("DeviceInfoHelper getDeviceId() is called");

        String deviceId = null;
        String deviceId1 = null;
        //从内部存储中获取
        deviceId = FileUtils.readFile(context, StoragePaths.getDeviceIdFileName());
        if (TextUtils.isEmpty(deviceId)) {
            SdkLog.error("not get the deviceId from the app file");

            //从sd目录下读取
            deviceId1 = SdCardFileUtil.readFile(context, StoragePaths.getDeviceIdFilePath(context));
            if (TextUtils.isEmpty(deviceId1)) {
                SdkLog.error("not get the deviceId from the sd card file, so generate it");

            } else {
                SdkLog.debug("get the deviceId from the sd card file");

                //写入app内部存储
                FileUtils.writeFile(context, StoragePaths.getDeviceIdFileName(), deviceId1);

            }

            //从SharedPreferenceHelper读取
            deviceId = TextUtils.isEmpty(deviceId1) ? SpUtil.getString(context, StoragePaths.getDeviceIdFileName()) : deviceId1;
            // Reached with the external-file value when that was found, so a present value is
            // always written to SharedPreferences here.
            if (TextUtils.isEmpty(deviceId)) {
                SdkLog.error("not get the deviceId from the SharedPreferenceHelper, so generate it");

            } else {
                SdkLog.debug("get the deviceId from the SharedPreferenceHelper");

                SpUtil.putString(context, StoragePaths.getDeviceIdFileName(), deviceId);
            }

        } else {
            SdkLog.debug("get the deviceId from the app file");

            //写入sd目录下
            SdCardFileUtil.writeFile(context, StoragePaths.getDeviceIdFilePath(context), deviceId);

            SpUtil.putString(context, StoragePaths.getDeviceIdFileName(), deviceId);
        }

        String result = null;
        if (TextUtils.isEmpty(deviceId)) {

            result = DeviceIdGenerator.generate();

            saveDeviceId(context, result);

        } else {
            result = (new AesCipher()).decryptBase64(deviceId);

        }

        return result;
    }

    /**
     * displaySize is a new local array, so the real display size is read on every call. It is
     * stored at index 0 in portrait and index 1 otherwise. A width of 0 falls back to
     * getScreenWidth.
     */
    public static int getDisplayWidth(Context context) {
        Point displaySize[] = new Point[2];
        int orientation = context.getResources().getConfiguration().orientation;
        int displayindex = (orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1);

        if (displaySize.length < displayindex + 1 || displaySize[displayindex] == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            displaySize[displayindex] = realSize;
        }

        int width = displaySize[displayindex].x;
        if (width > 0) {
            return width;
        }
        return DeviceInfoHelper.getScreenWidth(context);
    }

    /**
     * True when FLAG_UPDATED_SYSTEM_APP is set, meaning an update was installed over a
     * preinstalled system app. applicationInfo must be non-null.
     */
    public static boolean isUpdatedSystemApp(PackageInfo apkInfo) {

        return (apkInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

    }

}
