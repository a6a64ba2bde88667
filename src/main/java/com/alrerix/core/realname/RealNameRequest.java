/*
 * Submits a real-name check to the realName action of the user controller. The constructor fixes
 * the name and the ID number, and buildParams sends them as cname and idcard together with the
 * user id under rid.
 */
package com.alrerix.core.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.SharedPrefHelper;

/**
 * 根据身份证号和姓名进行实名认证
 */
public class RealNameRequest extends BaseRequest {
    public final String realName;
    public final String idCard;

    public RealNameRequest(Activity activity, String relname, String idcard) {
        super(activity);
        realName = relname;
        idCard = idcard;
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=user&ac=realName");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        SWUser currentUser = SdkSession.getInstance().getCurrentUser();
        String storedUserId = SharedPrefHelper.getStoredUserId(context);
        // Prefers the id of the session user and falls back to the id kept in shared preferences,
        // so the request can still be built when the session holds no user.
        String userId = currentUser != null ? currentUser.getUserId() : storedUserId;
        params.put("rid", userId);
        params.put("cname", realName);
        params.put("idcard", idCard);
        return params;
    }
}
