/*
 * Defines the game-extends call to the system/gameExtends action. It keeps the base parameters and
 * also registers them with the session singleton before they are sent.
 */
package com.alrerix.core.extension;

import android.app.Activity;

import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;
import com.alrerix.package_.util.SdkSession;

public class GameExtendsRequest extends BaseRequest {
    public GameExtendsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=system&ac=gameExtends");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // Passes the parameters to the session's setParamMap after super.buildParams has filled
        // them.
        SdkSession.getInstance().setParamMap(params);
        return params;
    }
}
