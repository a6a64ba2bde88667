/*
 * Builds the ad-attribution report sent to the system/adReport action. The constructor maps the
 * numeric event type to a readable event label. buildParams then picks the user id, adds the ad
 * and event types, and adds a free-text extend string that combines that label with device details
 * from the base request.
 */
package com.alrerix.core.adreport;

import android.content.Context;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.SharedPrefHelper;

public class AdReportRequest extends BaseRequest {

    public final String adType;

    public final String eventType;

    /**
     * Keeps the unknown label unless the constructor matches one of the event codes "0" to "3".
     */
    public String eventName = "未知";

    public AdReportRequest(Context context, String adType, String eventType, String extend) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        // The codes run activation "0", registration "1", payment "2" and login "3". For example,
        // eventType "1" selects the registration label, and "7" keeps the default.
        if ("0".equals(eventType)) {
            eventName = "激活事件";
        } else if ("1".equals(eventType)) {
            eventName = "注册事件";
        } else if ("2".equals(eventType)) {
            eventName = "付费事件";
        } else if ("3".equals(eventType)) {
            eventName = "登录事件";
        }
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=system&ac=adReport");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        SWUser user = SdkSession.getInstance().getCurrentUser();
        // The stored id is the fallback. A user logged into the current session replaces it, so a
        // report sent before login still carries the last known id.
        String userId = SharedPrefHelper.getStoredUserId(context);
        if (user != null) {
            userId = user.getUserId();
        }
        params.putValue("rid", userId);
        params.put("adtype", adType);
        params.put("eventtype", eventType);
        // The result reads like "<label>: SDK版本：v3.0, userId=<id>, 手机型号=<brand>, 手机系统版本=<os>, ".
        // Because eventName is set in the constructor, it always matches eventType.
        params.put("extend", String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, ",
                eventName, "v3.0", userId, getBrand(), getOsVersion()));
        return params;
    }
}
