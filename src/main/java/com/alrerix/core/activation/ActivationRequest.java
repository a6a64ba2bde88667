/*
 * Defines the activation-login call. The URL is the base URL with the system/activateLogin action
 * query added, and the parameters are exactly what the base request builds, with nothing extra.
 */
package com.alrerix.core.activation;

import android.app.Activity;

import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;

public class ActivationRequest extends BaseRequest {


    public ActivationRequest(Activity act) {
        super(act);
    }


    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=system&ac=activateLogin");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams requestParams = super.buildParams();

        return requestParams;
    }
}
