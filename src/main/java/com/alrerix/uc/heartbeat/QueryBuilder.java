/*
 * Builds the plain text messages sent over the heartbeat socket in the form
 * type=<type>&userid=<id>, taking the id from the session user or, when there is none, from stored
 * preferences.
 */
package com.alrerix.uc.heartbeat;

import android.text.TextUtils;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public final class QueryBuilder extends BaseRequest {
    private final String type;

    public QueryBuilder(String type) {
        super(SWApplication.context);
        this.type = type;
    }

    public String buildQuery() {
        SWUser user = SdkSessionManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // The session user wins over the stored id: with user id 42 and type heartbeat the result
        // is type=heartbeat&userid=42, and with no id at all it is just type=heartbeat.
        if (user != null) {
            userId = user.getUserId();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(type);
        ParamMap params = new ParamMap();
        params.putIfNotEmpty("userid", userId);
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                // Values are appended without URL encoding.
                builder.append("&").append(key).append("=").append(value);
            }
        }
        return builder.toString();
    }

    @Override
    public String getUrl() {
        return null;
    }
}
