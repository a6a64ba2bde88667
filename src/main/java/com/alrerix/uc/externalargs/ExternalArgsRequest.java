/*
 * Request for the info/externalArgs endpoint. Its buildParams adds nothing to the superclass
 * result, so only the parameters BaseRequest builds are sent.
 */
package com.alrerix.uc.externalargs;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class ExternalArgsRequest extends BaseRequest {

    public ExternalArgsRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=externalArgs");
    }
}
