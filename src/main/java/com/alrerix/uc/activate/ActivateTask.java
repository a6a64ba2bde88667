/*
 * Builds the request for the activate action of the system controller from a plain Context.
 */
package com.alrerix.uc.activate;

import android.content.Context;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 获取应用激活状况
 */
public class ActivateTask extends BaseRequest {

    public ActivateTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        // The override adds nothing, so only the base parameters are sent.
        ParamMap paramsMap = super.buildParams();
        return paramsMap;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=activate");
    }
}
