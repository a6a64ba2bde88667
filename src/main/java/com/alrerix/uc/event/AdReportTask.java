/*
 * Reports an ad-attribution event (activate, register, pay, login or order) for an ad channel to
 * the adReport action of the system controller. The constructor maps the event code to a Chinese
 * label. buildParams then adds rid, the raw adtype and eventtype, and an extend text that combines
 * the label, a fixed SDK version string, the user id, the device brand, the OS version and the
 * caller's message.
 */
package com.alrerix.uc.event;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 推广平台数据上报
 */
public class AdReportTask extends BaseRequest {

    private final String adType;

    private final String eventType;

    private final String message;

    /**
     * 激活事件
     */
    public static final String EVENT_ACTIVATE = "0";

    /**
     * 注册事件
     */
    public static final String EVENT_REGISTER = "1";

    /**
     * 付费事件
     */
    public static final String EVENT_PAY = "2";

    /**
     * 登录事件
     */
    public static final String EVENT_LOGIN = "3";

    /**
     * 下单事件
     */
    public static final String EVENT_ORDER = "4";
    /**
     * uc推广
     */
    public static final String CHANNEL_UC = "uc";
    public static final String CHANNEL_OK_PLATFORM = "okplatform";
    /**
     * 腾讯
     */
    public static final String CHANNEL_TENCENT = "tencent";
    /**
     * 百度feed
     */
    public static final String CHANNEL_BAIDU_FEED = "baidufeed";
    /**
     * 今日头条
     */
    public static final String CHANNEL_JRTT = "jrtt";
    /**
     * 快手
     */
    public static final String CHANNEL_KUAISHOU = "kuaishou";
    public static final String CHANNEL_CYCPS = "cycps";

    /**
     * The label stays 未知 (unknown) when the event type matches none of the EVENT_ codes.
     */
    private String eventName = "未知";

    public AdReportTask(Context context, String adType, String eventType, String message) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        this.message = message;
        // The constants are the receivers of equals, so a null eventType just falls through to the
        // default label.
        if (EVENT_ACTIVATE.equals(eventType)) {
            eventName = "激活事件";
        }
        else if (EVENT_REGISTER.equals(eventType)) {
            eventName = "注册事件";
        } else if (EVENT_PAY.equals(eventType)) {
            eventName = "付费事件";
        } else if (EVENT_LOGIN.equals(eventType)) {
            eventName = "登录事件";
        } else if (EVENT_ORDER.equals(eventType)) {
            eventName = "下单事件";
        }
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap paramsMap = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        // The stored user id is used unless a session user is logged in.
        String rid = SpUtil.getUserId(context);
        if (user != null) {
            rid = user.getUserId();
        }
        paramsMap.putIfNotEmpty("rid", rid);
        // Unlike rid, adtype and eventtype are added with plain put.
        paramsMap.put("adtype", adType);
        paramsMap.put("eventtype", eventType);
        String extType = message;
        // A null or empty message becomes 未知, so the msg= part is never blank.
        if (TextUtils.isEmpty(extType)) {
            extType = "未知";
        }
        // For example, event "2", rid "1001" and message "order 88" give "付费事件: SDK版本：v9.0,
        // userId=1001, 手机型号=<brand>, 手机系统版本=<os>, msg=order 88"; a null rid prints as "null".
        String extraMsg = String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, msg=%s", eventName, "v9.0", rid, getBrand(), getOsVersion(), extType);
        paramsMap.put("extend", extraMsg);
        return paramsMap;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=adReport");
    }
}
