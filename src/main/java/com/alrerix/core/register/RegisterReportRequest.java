/*
 * Reports a successful registration to the registerReport action of the user controller. It takes
 * a plain Context rather than an Activity and sends only the inherited parameters, because
 * buildParams returns them unchanged.
 */
package com.alrerix.core.register;

import android.content.Context;

import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;

/**
 * 注册成功的上报
 */
public class RegisterReportRequest extends BaseRequest {

    public RegisterReportRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=user&ac=registerReport");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        return params;
    }


}
