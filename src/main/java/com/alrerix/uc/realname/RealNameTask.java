/*
 * Submits a real name and an id card for the current player to the user/realName action. It sends
 * the base parameters, then rid from the session user or the stored id.
 */
package com.alrerix.uc.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RealNameTask extends BaseRequest {

    private final String realName;
    private final String idCard;

    public RealNameTask(Activity context, String realName, String idCard) {
        super(context);
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        params.putIfNotEmpty("rid", user != null?user.getUserId():userId);
        // The name goes under cname and the id card under idcard. RealNameData reads the name back
        // from the same cname key.
        params.putIfNotEmpty("cname", realName);
        params.putIfNotEmpty("idcard", idCard);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=realName");
    }
}
