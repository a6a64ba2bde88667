/*
 * Builds the request that binds a phone number to the current user, adding rid, the phone and the
 * verification code to the base parameters for the bind action of the user controller.
 */
package com.alrerix.uc.bind;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 手机号绑定
 * 参数: phone verify rid
 */
public class PhoneBindTask extends BaseRequest {

    private final String phone;
    private final String verifyCode;

    public PhoneBindTask(Activity activity, String phone, String verifyCode) {
        super(activity);
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap paramMap = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        // rid falls back to the locally stored user id and is replaced by the session user's id
        // when a user is logged in.
        String rid = SpUtil.getUserId(context);
        if (user != null) {
            rid = user.getUserId();
        }
        paramMap.putIfNotEmpty("rid", rid);
        paramMap.putIfNotEmpty("phone", phone);
        paramMap.putIfNotEmpty("verify", verifyCode);
        return paramMap;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=bind");
    }
}
