/*
 * Defines the SDK init call to the system/init action. It sends only the base request's
 * parameters.
 */
package com.alrerix.package_.event;

import android.app.Activity;

import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;

public class InitRequest extends BaseRequest {

    public InitRequest(Activity act) {
        super(act);
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=system&ac=init");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams requestParams = super.buildParams();
        return requestParams;
    }

}
