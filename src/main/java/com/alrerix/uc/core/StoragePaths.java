/*
 * Holds string constants used as keys and derives the file names and relative paths where the SDK
 * keeps data. Names come from HashUtils applied either to fixed seeds or to the game id, ad id and
 * user id supplied by SdkConfig and SpUtil. Paths join BASE_DIR, a folder (the package name in
 * most cases) and one of those names. Changing a seed string, the joining order or BASE_DIR
 * changes where data is looked for, so files saved earlier would no longer be found.
 */
package com.alrerix.uc.core;

import android.content.Context;

import java.io.File;

public class StoragePaths {
    /**
     * 存储目录
     */
    public static String BASE_DIR = "android"+ File.separator +"data"+ File.separator +"lorvovo"+File.separator;

    public static final String VERIFY = "verify";
    public static final String PRODUCT_ID = "productid";
    public static final String PRODUCT_NAME = "productname";
    public static final String OPERATORS = "operators";
    public static final String SAVING_ACCOUNTS = "SW_saving_accounts";

    public static final String ANDROID_ID = "androidid";        //安卓id
    public static final String ADID = "adid";                   //投放广告id
    public static final String APP_VERSION = "appversion";     //应用版本号
    public static final String BRAND = "brand";                 //机型品牌
    public static final String CNO = "cno";                     //cno值 用户来源区分码
    public static final String GAME_ID = "gameid";              //游戏id
    public static final String OAID = "oaid";                   //获取oaid
    public static final String MARKET_OAID = "marketOaid";
    public static final String MAC = "mac";                     //获取mac地址
    public static final String PACKAGE_NAME = "packagename";    //包名
    public static final String PHONE = "phone";                 //用户手机号
    public static final String PLATFORM = "platform";           //平台
    public static final String REAL = "real";                   //实名认证
    public static final String TIME = "time";                   //时间
    public static final String TYPE = "type";                   //类型

    public static final String IMEI = "imei";                    //获取imei
    public static final String OS = "os";                       //系统版本
    public static final String SDK_VERSION = "sdkversion";      //sdk 版本
    public static final String PACKAGE_SIZE = "packagesize";    //包大小
    public static final String FIRST_INSTALL_TIME = "firstinstalltime";


    public static final String REPASSWORD = "repassword";       //重复密码
    public static final String ROLE_NAME = "rolename";          //角色名称
    public static final String ROLE_ID = "roleid";              //角色id
    public static final String ROLE_LEVEL = "rolelevel";        //角色等级
    public static final String PAY_TYPE = "paytype";            //充值类型
    public static final String EXTRA_DATA = "extradata";        //透传参数
    public static final String LANG = "lang";
    public static final String CNAME = "cname";                   //cname
    public static final String IS_EMULATOR = "isemulator";     //是否是模拟器
    public static final String SIGN = "sign";                   //签名
    public static final String ID_CARD = "idcard";              //身份证
    public static final String DATA = "data";                   //数据 JSON 报文
    public static final String GAME_CNO = "gamecno";            //游戏渠道码
    public static final String RID = "rid";
    public static final String ADULT = "adult";                 //是否成年
    public static final String TOTAL_PAY = "totalpay";          //累计额度
    public static final String VIP_LEVEL = "viplevel";          //角色VIP等级
    public static final String BODY= "body";          //body
    public static final String HID= "hid";          //hid
    public static final String APP_LIST= "applist";          //applist

    public static final String SERVER_ID = "serverid";          //服务器id
    public static final String SERVER_NAME = "servername";       //服务器名称
    public static final String OS_VERSION = "osversion";        //安卓版本
    public static final String DEVICE_ID = "deviceid";          //设备id

    /**
     * api版本
     */
    public static final String API_VERSION = "v9.0";
    /**
     * 密码
     */
    public static final String PASSWORD = "password";
    /**
     * 获取存储在本地的token的文件名
     */
    public static String getLoginTokenFileName() {
        // The seed is fixed, so the name is the same on every call and in every app using this
        // class.
        return HashUtils.md5HexOfString("suwanlogintokensavename");
    }

    /**
     * 获取直接登录token的文件名
     */
    public static String getDirectLoginFileName() {
        return HashUtils.md5HexOfString("lorvovoDeviceDirectLoginSaveName");
    }

    /**
     * 文件路径 存储目录+包名+激活时间文件名
     */
    public static String getTokenFilePath(Context context) {
        // The last segment is the activate-times name, not getLoginTokenFileName, so this path
        // ends in the same file name that getActivateTimesFileName returns, under the package
        // folder.
        return BASE_DIR + context.getPackageName() + File.separator + getActivateTimesFileName(context);
    }

    /**
     * 用户设备信息文件名 游戏id+投放id+用户id
     */
    public static String getDeviceFileName(Context context) {
        String userId = SpUtil.getUserId(context);
        // %s formats null as "null", so a missing user id still yields a name: game id 12, ad id 7
        // and user id null hash the string "127null". A different user id gives a different file.
        return HashUtils.md5HexOfString(String.format("%s%s%s", SdkConfig.getGameId(context), SdkConfig.getSwAdId(context), userId));
    }

    public static String getActivateTimesFileName(Context context) {
        // The context argument is unused; the name depends only on the fixed seed.
        return HashUtils.md5HexOfString("suwanactivatetimesavename");
    }

    public static String getDeviceFilePath(Context context) {
        return BASE_DIR + context.getPackageName() + File.separator + getDeviceFileName(context);
    }

    public static String getActivateFlagFileName(Context context) {

        String swAdId = SdkConfig.getSwAdId(context);
        // A null, empty or whitespace-only ad id falls back to the fixed seed, so every install
        // without an ad id gets the same flag file name.
        if (swAdId == null || "".equals(swAdId.trim())) {
            //如果adid为空，则使用默认的名字
            swAdId = "suwanactivateflagsavename";
        }
        return HashUtils.md5HexOfString(swAdId);
    }

    public static String getDeviceIdFileName() {
        return HashUtils.md5HexOfString("suwandeviceidsavename");
    }

    public static String getProfileFileName(Context context) {
        String swAdId = SdkConfig.getSwAdId(context);
        // String concatenation turns a null ad id into the text "null". getActivateFlagFileName
        // substitutes a default seed instead.
        return HashUtils.md5HexOfString(SdkConfig.getGameId(context) + swAdId);
    }

    /**
     * 获取存放设备ID的地方
     * 路径 存储目录/deviceid
     */
    public static String getDeviceIdFilePath(Context context) {
        // Uses a shared "deviceid" folder instead of the package name, so every package using this
        // class resolves the same device id path; context is unused.
        return BASE_DIR + "deviceid" + File.separator + getDeviceIdFileName();
    }

    /**
     * 激活记录
     */
    public static String getActivateFilePath(Context context) {
        return BASE_DIR + context.getPackageName() + File.separator + getActivateFlagFileName(context);
    }

    /**
     * 获取用户profile
     */
    public static String getProfileFilePath(Context context) {
        return BASE_DIR + context.getPackageName() + File.separator + getProfileFileName(context);
    }

}
