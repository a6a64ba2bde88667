/*
 * Request for the info/customerService action, built from the current session. It sends the user
 * id, the role's server and role details when a role is set, and the session hid.
 */
package com.alrerix.uc.service;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 客服信息
 */
public class CustomerServiceTask extends BaseRequest {

    public CustomerServiceTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildParams() {

        ParamMap params = super.buildParams();

        // user.getUserId() is called on this result directly, so a session user must exist when
        // the request is built.
        SWUser user = SdkSessionManager.getInstance().getUser();
        params.putIfNotEmpty("rid", user.getUserId());

        // 无角色时由 addRoleInfo 补充角色参数
        SWRoleEntity role = SdkSessionManager.getInstance().getRole();
        if (role != null) {
            params.putIfNotEmpty("serverid", role.getServerId());

            params.putIfNotEmpty("servername", role.getServerName());

            params.putIfNotEmpty("roleid", role.getRoleId());

            params.putIfNotEmpty("rolename", role.getRoleName());

            params.putIfNotEmpty("rolelevel", role.getRoleLevel());
        }else {
            // addRoleInfo returns the map to use, and its result replaces params rather than being
            // discarded.
            params = addRoleInfo(params,user.getUserId());
        }

        // This is added after either role branch, so hid is sent whether or not a role is set.
        params.putIfNotEmpty("hid", SdkSessionManager.getInstance().getHid());

        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=customerService");
    }

}
