/*
 * Abstract base for requests whose body is the parameter map serialized as raw JSON, sent under
 * the custom method string POST_ANTI; subclasses supply only the URL.
 */
package com.alrerix.uc.anti;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

import org.json.JSONObject;

public abstract class AntiRawTask extends BaseRequest {

    public AntiRawTask() {
        super(null);
    }

    @Override
    protected ParamMap buildParams() {
        // Starts from an empty map rather than the base parameters, so at most rid and verify are
        // sent.
        ParamMap paramMap = new ParamMap();
        SWUser user = SdkSessionManager.getInstance().getUser();
        // The stored user id is the fallback; a logged-in session user's id replaces it.
        String rid = SpUtil.getUserId(context);
        if (user != null) {
            rid = user.getUserId();
        }
        paramMap.putIfNotEmpty("rid", rid);

        paramMap.putIfNotEmpty("verify", SdkSessionManager.getInstance().getUserId());
        return paramMap;
    }

    @Override
    public String getEncodedData() {
        // JSONObject(Map) turns each entry into a member of one flat JSON object.
        JSONObject jsonObject = new JSONObject(buildParams());
        String data = jsonObject.toString();
        SdkLog.debug("anti-rawRequest : " + data);
        return data;
    }

    @Override
    public String getMethod() {
        return "POST_ANTI";
    }

    @Override
    public abstract String getUrl();
}
