/*
 * Logs in with a username and token by sending them to ct=user&ac=tokenLogin on the common base
 * URL.
 */
package com.alrerix.uc.token;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * token登录
 */
public class TokenLoginTask extends BaseRequest {
    private final String username;
    private final String token;

    public TokenLoginTask(Activity activity, String username, String token) {
        super(activity);
        this.username = username;
        this.token = token;
    }

    @Override
    protected ParamMap buildParams() {
        // Both credentials are final and set once, so one instance serves one login attempt; they
        // are added after the base parameters.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("username", username);
        map.putIfNotEmpty("token", token);
        return map;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=tokenLogin");
    }
}
