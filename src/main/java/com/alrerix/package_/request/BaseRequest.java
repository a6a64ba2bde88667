/*
 * Builds the signed, encoded form body for a server request from device, app and channel values.
 * Subclasses supply the endpoint through getRequestUrl and can add fields by overriding
 * buildParams. buildSignedParams takes those values, encodes any password fields and appends an
 * MD5 "sign" entry. buildBundle turns that map into JSON, then Base64, then URL-encoded "data="
 * text. Every helper reads from the shared context, so it must be set before any request is built.
 */
package com.alrerix.package_.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alrerix.core.device.AppInfo;
import com.alrerix.package_.util.ChannelHelper;
import com.alrerix.package_.util.DeviceInfoHelper;
import com.alrerix.package_.util.Md5Util;
import com.alrerix.package_.util.PasswordUtil;
import com.alrerix.package_.util.SharedPrefHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    public Activity activity;
    public Context context;

    /**
     * A null context returns early and leaves both fields null. This constructor never sets
     * activity.
     */
    public BaseRequest(Context context) {
        if (null == context) {
            return;
        }
        this.context = context;
    }

    /**
     * Stores the activity twice, as activity and as context, so the context-based helpers work
     * with either constructor.
     */
    public BaseRequest(Activity activity) {
        if (null == activity) {
            return;
        }
        this.activity = activity;
        this.context = activity;
    }

    public abstract String getRequestUrl();

    /**
     * Reads a JSON string stored under the roleInfo key and copies five of its fields into params
     * under lower-case names. optString gives "" for any missing field. If the stored text is not
     * valid JSON, the trace is printed and params comes back with nothing added.
     */
    public RequestParams fillServerInfo(RequestParams params,String roleInfo) {
        String data = SharedPrefHelper.getStringValue(context,roleInfo);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                params.add("serverid", jsonObject.optString("serverId"));
                params.add("servername", jsonObject.optString("serverName"));
                params.add("roleid", jsonObject.optString("roleId"));
                params.add("rolename", jsonObject.optString("roleName"));
                params.add("rolelevel", jsonObject.optString("level"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public String getBaseUrl(){
        return "https://sdk.example/common/?";
    }

    /**
     * Values come from the overridable getters and device helpers. Subclasses that override this
     * feed both the signed body and the unsigned multipart body in HttpUtil.
     */
    public RequestParams buildParams() {

        RequestParams map = new RequestParams();
        map.add("gameid", getGameId());
        map.add("adid", getAdId());
        map.add("platform", getPlatform());
        map.add("body", "vendor");
        map.add("appversion", getAppVersion());
        map.add("packagename", DeviceInfoHelper.getAppPackageName(context));
        map.add("packagesize","");
        map.add("deviceid", getDeviceId());
        map.add("imei", DeviceInfoHelper.getImei(context));
        map.add("oaid", SharedPrefHelper.getOaid(context));
        map.add("mac", DeviceInfoHelper.getWlanMacAddress(context));
        map.add("androidid", DeviceInfoHelper.getAndroidId(context));
        map.add("os", getOs());
        map.add("osversion", getOsVersion());
        map.add("sdkversion", getSdkVersion());
        map.add("lang", getLang());
        map.add("brand", getBrand());
        map.add("firstinstalltime", DeviceInfoHelper.getAppInstallTime(context));
        map.add("time", getTime());
        map.add("operators", DeviceInfoHelper.getOperatorType(context));
        map.add("isemulator", isEmulator());
        map.add("applist", "");
        return map;
    }

    public String getSdkVersion() {
        return "v3.0";
    }

    public String getOs() {
        return "android";
    }

    public String getOsVersion() {
        return DeviceInfoHelper.getOsVersion();
    }

    public String getDeviceId() {
        return DeviceInfoHelper.getDeviceId2(context);
    }

    public String getPlatform() {
        return ChannelHelper.getPlatform(context);
    }

    /**
     * Whole seconds since the epoch, for example 1700000000123 ms becomes "1700000000".
     */
    public String getTime(){
        long l = System.currentTimeMillis()/1000;
        return ""+l;
    }

    public String getBrand() {
        return DeviceInfoHelper.getBrandModel();
    }

    /**
     * HttpUtil.dispatch also recognises "POST_ANTI" and "GET". For any other value it sends
     * nothing and returns "".
     */
    public String getMethod() {
        return "POST";
    }

    public Bundle buildBundle() {
        // RequestParams is a HashMap<String,String>, since HttpUtil assigns it to one, so this
        // uses JSONObject's Map constructor and includes the "sign" entry.
        JSONObject jsonObject = new JSONObject(buildSignedParams());

        String originRequest = jsonObject.toString();

        String data;
        try {
            // The JSON is turned into UTF-8 bytes, then single-line Base64, then URL-encoded, so
            // Base64's '+', '/' and '=' become %2B, %2F and %3D. If encoding fails, the body is
            // just "data=".
            data = URLEncoder.encode(new String(Base64.encode(originRequest.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data = "";
        }
        String dataStr = "data=" + data;
        Bundle bundle = new Bundle();
        bundle.putString("data", dataStr);
        // The unencoded JSON is kept only so HttpUtil can log it next to the encoded body.
        bundle.putString("rawRequest",originRequest);
        return bundle;
    }

    public String getGameId() {
        return ChannelHelper.getGameId(context);
    }

    public String getAdId() {
        return ChannelHelper.getSwAdId(context);
    }

    public String getAppVersion() {
        return DeviceInfoHelper.getAppVersionCode(context);
    }

    public String getLang(){
        return DeviceInfoHelper.getLanguage2();
    }

    // Signs the values in sorted key order; password fields are encoded in place first.
    public final RequestParams buildSignedParams() {
        // Each call starts from a fresh buildParams map, so an earlier sign or encoded password is
        // never carried over.
        RequestParams params = buildParams();
        ArrayList<String> list = new ArrayList<String>(params.keySet());
        // Sorting gives a fixed signing order whatever the HashMap order is. For example, {b:"2",
        // a:"1"} signs "12" followed by the suffix.
        Collections.sort(list);
        String str = "";
        for (String s : list) {
            String param = params.get(s);
            if ("password".equals(s)||"repassword".equals(s)) {
                // The value becomes the value, then the salt, then the value again, before
                // PasswordUtil.encode runs. The encoded form is what gets signed and sent.
                param = param + PasswordUtil.salt+param;
                param = PasswordUtil.encode(param);
                params.add(s,param);
            }
            // A null value would be appended as the text "null".
            str += param;
        }

        str += "SIGN_KEY_PLACEHOLDER";
        // The suffix is appended after the last value, so the digest depends on every value and on
        // the order of the keys.
        String sign = Md5Util.md5String(str);
        params.add("sign", sign);
        return params;
    }

    /**
     * Returns the string form of AppInfo's result, such as "true".
     */
    public final String isEmulator(){
        return ""+AppInfo.getInstance().isEmulator(context);
    }

}
