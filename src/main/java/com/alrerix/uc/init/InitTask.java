/*
 * Initialization request whose endpoint depends on a global fusion flag; the parameters are the
 * base ones, unchanged.
 */
package com.alrerix.uc.init;

import android.app.Activity;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 初始化
 */
public class InitTask extends BaseRequest {

    public InitTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        // The flag is read each time getUrl runs, so the URL reflects its value at that moment:
        // fusionInit when it is set and init otherwise.
        if (SWApplication.sdkDispatcher.isFusion) {
            return getCommonUrl().concat("ct=system&ac=fusionInit");
        } else {
            return getCommonUrl().concat("ct=system&ac=init");
        }
    }

}
