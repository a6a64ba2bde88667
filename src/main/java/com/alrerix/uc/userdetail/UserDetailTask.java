/*
 * Fetches details for the current user from ct=user&ac=detail on the common base URL, sending only
 * rid beyond the base parameters.
 */
package com.alrerix.uc.userdetail;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class UserDetailTask extends BaseRequest {

    public UserDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // rid uses the session user's id when a session user exists; otherwise it uses the id
        // stored through SpUtil, looked up with this request's context.
        map.putIfNotEmpty("rid", user != null ? user.getUserId() : userId);
        return map;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=detail");
    }
}
