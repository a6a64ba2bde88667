/*
 * Password change request for the user/editPassword endpoint. It sends the user id as rid, plus
 * the phone, the new password, its repeat and the verification code passed to the constructor.
 */
package com.alrerix.uc.password;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * @Describe 修改密码请求类
 */
public class EditPasswordRequest extends BaseRequest {

    private final String phone;
    private final String password;
    private final String repassword;
    private final String verify;


    public EditPasswordRequest(Activity activity, String phone, String password, String repassword, String verify) {
        super(activity);
        this.phone = phone;
        this.password = password;
        this.repassword = repassword;
        this.verify = verify;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();

        // rid prefers the id of the session's current user and falls back to the id SpUtil stores
        // for the context when no user is set. The stored id is read even when it goes unused.
        SWUser user = SdkSessionManager.getInstance().getUser();
        String rid = SpUtil.getUserId(context);
        params.putIfNotEmpty("rid", user != null ? user.getUserId() : rid);
        params.putIfNotEmpty("phone", phone);
        params.putIfNotEmpty("password", password);
        params.putIfNotEmpty("repassword", repassword);
        params.putIfNotEmpty("verify", verify);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=editPassword");
    }
}
