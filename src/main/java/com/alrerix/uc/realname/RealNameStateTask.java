/*
 * Queries the user/realNameState action for the current player. It sends the base parameters plus
 * rid, which is the session user's id or, when there is no session user, the stored id.
 */
package com.alrerix.uc.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RealNameStateTask extends BaseRequest {
    public RealNameStateTask(Activity context) {
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        params.putIfNotEmpty("rid", user != null?user.getUserId():userId);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=realNameState");
    }
}
