/*
 * Requests the rebate parameters from the rebateParams action of the info controller. Only the URL
 * is overridden, so it sends whatever BaseRequest builds.
 */
package com.alrerix.core.rebate;

import android.app.Activity;

import com.alrerix.package_.request.BaseRequest;

/**
 * 返利参数请求
 */
public class RebateParamsRequest extends BaseRequest {

    public RebateParamsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=info&ac=rebateParams");
    }


}
