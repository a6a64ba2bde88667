/*
 * Fetches customer-service info from the customerService action of the info controller. The
 * parameters carry the user id, the server and role details of the session's current role when one
 * is set, and the hid from the session.
 */
package com.alrerix.core.service;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * 客服信息请求参数
 */
public class CustomerServiceRequest extends BaseRequest {

    public CustomerServiceRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=info&ac=customerService");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();

        SWUser currentUser = SdkSession.getInstance().getCurrentUser();
        // Needs a session user: here the id comes only from the session, with no stored-id
        // fallback.
        params.put("rid", currentUser.getUserId());

        SWRoleEntity currentRole = SdkSession.getInstance().getCurrentRole();
        if (currentRole != null) {
            params.put("serverid", currentRole.getServerId());
            params.put("servername", currentRole.getServerName());
            params.put("roleid", currentRole.getRoleId());
            params.put("rolename", currentRole.getRoleName());
            params.put("rolelevel", currentRole.getRoleLevel());
        } else {
            // With no current role, fillServerInfo supplies the server fields for this user, and
            // its result replaces params.
            params = fillServerInfo(params, currentUser.getUserId());
        }
        params.put("hid", SdkSession.getInstance().getHid());
        return params;
    }

}
