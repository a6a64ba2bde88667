/*
 * Flash login request for the user/flashLogin endpoint, carrying the token given at construction
 * on top of the shared parameters.
 */
package com.alrerix.uc.flashlogin;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class FlashLoginRequest extends BaseRequest {

    private final String token;

    public FlashLoginRequest(Activity activity, String token) {
        super(activity);
        this.token = token;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // The token is the only parameter added here; the base URL and the shared parameters come
        // from BaseRequest.
        params.putIfNotEmpty("token", token);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=flashLogin");
    }
}
