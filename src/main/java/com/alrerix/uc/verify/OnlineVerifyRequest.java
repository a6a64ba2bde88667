/*
 * Online verification request for the user/onlineVerify endpoint; PlayTimeManager.start parses the
 * JSON reply as VerifyInfo.
 */
package com.alrerix.uc.verify;

import android.content.Context;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class OnlineVerifyRequest extends BaseRequest {

    public OnlineVerifyRequest(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();

        // rid uses the current session user's id when a user exists, otherwise the id SpUtil keeps
        // for this context. EditPasswordRequest picks its rid the same way.
        SWUser user = SdkSessionManager.getInstance().getUser();
        String rid = SpUtil.getUserId(context);
        params.putIfNotEmpty("rid", user != null ? user.getUserId() : rid);

        return params;
    }

    @Override
    public String getBaseUrl() {
        return super.getBaseUrl();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=onlineVerify");
    }
}
