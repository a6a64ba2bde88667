/*
 * Fetches rebate parameters through ct=info&ac=rebateParams on the common base URL, sending the
 * base parameters unchanged.
 */
package com.alrerix.uc.sdkinfo;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;

public class SdkInfoTask extends BaseRequest {

    public SdkInfoTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=rebateParams");
    }
}
