/*
 * Request for the system/gameExtends action; the base parameters are passed through the session
 * manager before they are sent.
 */
package com.alrerix.uc.extend;

import android.app.Activity;

import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 扩展接口
 */
public class GameExtendsTask extends BaseRequest {

    public GameExtendsTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // This runs after the base map is built, so whatever session values setParams writes sit
        // alongside the common parameters in the same map.
        SdkSessionManager.getInstance().setParams(params);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=gameExtends");
    }

}
