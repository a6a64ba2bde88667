/*
 * Builds the parameter map for one reporting request of a given type and turns it into JSON, while
 * HttpRequester reads getUrl, getMethod and buildParams to send it. Each buildParams call stamps a
 * fresh time and signature, so two calls made a second apart give different maps. Order, money,
 * server and player fields are set only by the longer constructor and are sent only when the type
 * is pay.
 */
package com.alrerix.uc.http;

import android.content.Context;

import com.alrerix.uc.core.DeviceInfoHelper;
import com.alrerix.uc.core.HashUtils;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.ParamMap;

import java.util.Date;

import org.json.JSONObject;

public class BaseRequest {

    /**
     * These type values are compared with equals in buildParams: INIT_TYPE and PAY_TYPE add extra
     * fields, while REG_TYPE and LOGIN_TYPE send only the common set.
     */
    public static final String REG_TYPE = "reg";
    public static final String LOGIN_TYPE = "login";
    public static final String PAY_TYPE = "pay";
    public static final String INIT_TYPE = "init";

    private final String appKey;
    /**
     * Defaults to empty, so a pay request made with the short constructor sends empty strings for
     * the pay fields rather than null.
     */
    private String orderId = "";
    private String money = "";
    private String serverId = "";
    private String playerId = "";
    private String playerName = "";

    private final String type;
    protected Context context;

    public BaseRequest(Context context, String type, String appKey) {
        this.context = context;
        this.type = type;
        this.appKey = appKey;
    }

    /**
     * HttpRequester.dispatchRequest switches on this value; returning POST_ANTI or GET from a
     * subclass changes how the request is sent.
     */
    public String getMethod() {
        return "POST";
    }

    public String getUrl() {
        return "https://sdk-api.example/api";
    }

    protected ParamMap buildParams() {
        ParamMap params = new ParamMap();

        // Seconds since the epoch, cast to int; for example 1,700,000,000,123 ms becomes
        // 1700000000.
        int time = (int) (new Date().getTime() / 1000);
        String signKey = "YOUR_SIGN_KEY";
        // The sign is the MD5 hex of the app id, the time digits and the sign key joined with no
        // separators, so the receiver can recompute it from the appid and time fields.
        String sign = "YOUR_APP_ID" + time + signKey;
        sign = HashUtils.md5HexOfString(sign);

        params.put("act", "log");
        params.put("appid", "YOUR_APP_ID");
        params.put("time", time + "");
        params.put("sign", sign);

        params.put("type", type);

        params.put("device_type", "1");/*设备类型*/
        params.put("sdk_type", "1"); /*SDK类型*/
        params.put("game_id", "9");/*游戏id*/
        params.put("channel_id", "1");/*渠道*/

        params.put("aid", "1");
        params.put("tgid", "2");
        params.put("tcid", "1");
        params.put("device_id", DeviceInfoHelper.getImei(context));/*IMEI*/
        params.put("android_id", DeviceInfoHelper.getAndroidId(context));/*AndroidID*/

        params.put("mac", DeviceInfoHelper.getMacAddress(context));/*mac*/
        params.put("oaid", SpUtil.getOaid(context)); /*oaid*/
        params.put("openid", SpUtil.getUserId(context));  /*用户的uid*/

        // type must be non-null here, or equals throws NullPointerException.
        if (type.equals(INIT_TYPE)) {
            params.put("first", "1");
        } else if (type.equals(PAY_TYPE)) {
            params.put("order_id", orderId);
            params.put("money", money);/*产品金额*/
            params.put("server_id", serverId);
            params.put("player_id", playerId);
            params.put("player_name", playerName);
        }
        return params;
    }

    /**
     * Returns the literal text "null" when building or serializing throws, so callers always get a
     * string back.
     */
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject(buildParams());
            return jsonObject.toString();
        } catch (Exception e) {
            return "null";
        }
    }

    /**
     * Constructor for pay requests; values are stored as given, so a null passed here reaches the
     * map as null.
     */
    public BaseRequest(Context context, String type, String appKey, String orderId, String money,
                       String serverId, String playerId, String playerName) {
        this.context = context;
        this.appKey = appKey;
        this.type = type;

        this.orderId = orderId;
        this.money = money;
        this.serverId = serverId;
        this.playerId = playerId;
        this.playerName = playerName;
    }
}
