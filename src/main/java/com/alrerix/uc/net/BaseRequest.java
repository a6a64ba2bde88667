/*
 * Builds the signed, encoded body for one API call; subclasses supply the URL and may add fields
 * to the common parameters. buildParams gathers game, channel and device fields into a ParamMap.
 * buildSignedParams hashes password fields and adds an MD5 sign over the values in key order.
 * getEncodedData or toBundle then turn the result into JSON, Base64 and URL-encoded text behind a
 * "data=" prefix. Each call rebuilds the parameters, so the timestamp and sign are fresh every
 * time.
 */
package com.alrerix.uc.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alrerix.uc.core.DeviceInfoHelper;
import com.alrerix.uc.core.Hasher;
import com.alrerix.uc.core.HashUtils;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.model.SystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    protected Activity activity;
    protected Context context;

    /**
     * A null activity returns early, leaving both activity and context null for the helper calls
     * that later read context.
     */
    public BaseRequest(Activity activity) {
        if (activity == null) return;
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Sets only context, so activity stays null for requests built this way.
     */
    public BaseRequest(Context context) {
        if (context == null) return;
        this.context = context;
    }

    public abstract String getUrl();

    public String getMethod() {
        return "POST";
    }

    public String getCommonUrl() {
        return "https://api.example/common/?";
    }

    public String getBaseUrl() {
        return getCommonUrl();
    }

    public String getRebateUrl() {
        return "https://api.example/rebate/?";
    }

    /**
     * Encoding chain: signed params to JSON, to UTF-8 bytes, to single-line Base64, to URL
     * encoding, then the prefix. For raw JSON "{}" the Base64 is "e30=" and the result is
     * "data=e30%3D". If UTF-8 were rejected, the prefix is still returned with an empty value.
     */
    public String getEncodedData() {
        String rawString = new JSONObject(buildSignedParams()).toString();
        SdkLog.debug("url:" + getUrl() + "\n" + "rawRequest : " + rawString);
        String requestParams = "";
        try {

            String baseValues = new String(Base64.encode(rawString.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            requestParams = URLEncoder.encode(baseValues, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "data=" + requestParams;
    }

    /**
     * Uses the same encoding as getEncodedData but from a single buildSignedParams call, so the
     * "rawRequest" JSON kept for logging matches the "data" body exactly.
     */
    public Bundle toBundle() {
        String rawString = new JSONObject(buildSignedParams()).toString();
        String requestParams = "";
        try {

            String baseValues = new String(Base64.encode(rawString.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            requestParams = URLEncoder.encode(baseValues, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", "data=" + requestParams);
        bundle.putString("rawRequest", rawString);
        return bundle;
    }

    /**
     * Keys are sorted in ascending string order and their values concatenated in that order. The
     * sign is the MD5 hex of that string plus a fixed key, added after the loop so it never signs
     * itself. For {"gameid":"7","adid":"3"} the order is adid, gameid, giving "37" plus the key.
     */
    private ParamMap buildSignedParams() {
        ParamMap params = buildParams();
        List<String> paramsKey = new ArrayList<String>(params.keySet());
        String sign = "";
        String temp;
        Collections.sort(paramsKey);
        for (String key : paramsKey) {

            temp = params.get(key);
            // 密码字段加盐哈希处理
            if ("password".equals(key) || "repassword".equals(key)) {
                // The hashed value replaces the plain one both in the map and in the signed
                // string, so the encoded body carries only the hash.
                temp = Hasher.hash(temp + Hasher.salt + temp);
                params.putIfNotEmpty(key, temp);
            }
            sign += temp;

        }
        params.putIfNotEmpty("sign", HashUtils.md5HexOfString(sign + "YOUR_SIGN_KEY"));
        return params;
    }

    protected String getGameId() {
        return SdkConfig.getGameId(context);
    }

    protected String getDeviceId() {
        return DeviceInfoHelper.getDeviceId3(context);
    }


    protected String getPlatform() {
        return SdkConfig.getPlatform(context);
    }

    /**
     * Seconds since the epoch by integer division, so 5999 ms gives "5".
     */
    protected String getTimestamp() {
        return System.currentTimeMillis() / 1000 + "";
    }

    protected String getAdId() {
        return SdkConfig.getSwAdId(context);
    }

    protected String getAppVersion() {
        return DeviceInfoHelper.getAppVersionCode(context);
    }


    protected String getSdkVersion() {
        return "v9.0";
    }


    protected String getOs() {
        return "android";
    }

    protected String getOsVersion() {
        return DeviceInfoHelper.getSystemVersion();
    }

    protected String getLanguage() {
        return DeviceInfoHelper.getLanguage3();
    }

    protected String getBrand() {
        return DeviceInfoHelper.getDeviceModel();
    }

    // vivo 渠道且界面配置为空时返回空字符串
    private String getIsEmulator() {
        // The empty string makes buildParams leave out the isemulator field through putIfNotEmpty.
        if (SdkSessionManager.getInstance().getUiConfig() == null && "vivo".equals(SdkConfig.getPlatform(context))) {
            return "";
        }
        return "" + SystemInfo.getInstance().getEmulatorFlag(context);
    }

    /**
     * 获取通用的请求参数
     */
    protected ParamMap buildParams() {
        // buildSignedParams and the multipart path in HttpSender both call this protected method,
        // so an override changes what both send.
        ParamMap params = new ParamMap();
        params.putIfNotEmpty("gameid", getGameId());
        params.putIfNotEmpty("adid", getAdId());
        params.putIfNotEmpty("platform", getPlatform());
        params.putIfNotEmpty("body", "acmeplay");
        params.putIfNotEmpty("appversion", getAppVersion());
        params.putIfNotEmpty("packagename", DeviceInfoHelper.getPackageName(context));
        // Every field goes through putIfNotEmpty, so null or empty values are left out of the map
        // and the sign; this includes the literal "" given for packagesize and applist.
        params.putIfNotEmpty("packagesize", "");
        //其他设备信息
        params.putIfNotEmpty("deviceid", getDeviceId());
        params.putIfNotEmpty("imei", DeviceInfoHelper.getImei(context));
        //OAID
        params.putIfNotEmpty("oaid", SpUtil.getOaid(context));
        params.putIfNotEmpty("mac", DeviceInfoHelper.getMacAddress(context));
        params.putIfNotEmpty("androidid", DeviceInfoHelper.getAndroidId(context));
        params.putIfNotEmpty("os", getOs());
        params.putIfNotEmpty("osversion", getOsVersion());
        params.putIfNotEmpty("sdkversion", getSdkVersion());
        params.putIfNotEmpty("lang", getLanguage());
        params.putIfNotEmpty("brand", getBrand());
        params.putIfNotEmpty("firstinstalltime", DeviceInfoHelper.getFirstInstallTime(context));
        //请求时间戳
        params.putIfNotEmpty("time", getTimestamp());
        params.putIfNotEmpty("operators", DeviceInfoHelper.getOperatorType(context));
        params.putIfNotEmpty("isemulator", getIsEmulator());
        params.putIfNotEmpty("applist", "");

        return params;
    }

    /**
     * Reads a JSON string stored under the user id and copies server and role fields into params;
     * absent keys give "" from optString and are skipped. Malformed JSON is logged and the map is
     * returned unchanged; either way the same map object comes back.
     */
    protected ParamMap addRoleInfo(ParamMap params, String useId) {
        String json = SpUtil.getValue(context, useId);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                params.putIfNotEmpty("serverid", jsonObject.optString("serverId"));
                params.putIfNotEmpty("servername", jsonObject.optString("serverName"));
                params.putIfNotEmpty("roleid", jsonObject.optString("roleId"));
                params.putIfNotEmpty("rolename", jsonObject.optString("roleName"));
                params.putIfNotEmpty("rolelevel", jsonObject.optString("level"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
