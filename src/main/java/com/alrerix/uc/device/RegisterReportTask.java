/*
 * Reports a registration through ct=user&ac=registerReport on the common base URL; it takes a
 * plain Context rather than an Activity and adds no parameters beyond the base set.
 */
package com.alrerix.uc.device;

import android.content.Context;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 注册上报
 */
public class RegisterReportTask extends BaseRequest {

    public RegisterReportTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        return map;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=registerReport");
    }
}
