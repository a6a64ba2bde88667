/*
 * Requests the ad parameter configuration by appending ct=info&ac=advParams to the common URL,
 * adding no parameters beyond the inherited ones.
 */
package com.alrerix.uc.adconfig;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class AdvParamsRequest extends BaseRequest {

    public AdvParamsRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap paramMap = super.buildParams();
        return paramMap;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=advParams");
    }
}
