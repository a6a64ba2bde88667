/*
 * Requests SDK content by appending ct=info&ac=sdkContent to the common base URL, sending only the
 * parameters the base request builds.
 */
package com.alrerix.uc.content;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class SdkContentTask extends BaseRequest {


    public SdkContentTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        return map;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=sdkContent");
    }
}
