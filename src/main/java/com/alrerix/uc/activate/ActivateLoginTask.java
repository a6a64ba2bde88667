/*
 * Builds the request for the activateLogin action of the system controller, sending the inherited
 * base parameters unchanged.
 */
package com.alrerix.uc.activate;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 获取应用激活登录状况
 */
public class ActivateLoginTask extends BaseRequest {

    public ActivateLoginTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildParams() {
        // The override adds no fields, so the request carries exactly the base parameter set.
        ParamMap paramsMap = super.buildParams();
        return paramsMap;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=activateLogin");
    }
}
