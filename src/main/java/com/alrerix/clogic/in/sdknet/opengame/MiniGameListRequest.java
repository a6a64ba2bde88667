/*
 * Builds the mini-game list request by taking the shared parameters from BaseRequest, adding the
 * user id as rid and a check flag, and sending it to the info/minigameList action of the common
 * URL.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 接口 -- 小游戏列表
 **/
public class MiniGameListRequest extends BaseRequest {
    private final boolean checkOnly;

    public MiniGameListRequest(Activity context, boolean checkOnly) {
        super(context);
        this.checkOnly = checkOnly;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        // The stored user id is only the fallback, because a signed-in session user overrides it.
        String rid = SpUtil.getUserId(context);
        if (user != null) {
            rid = user.getUserId();
        }
        params.putIfNotEmpty("rid", rid);
        // The mapping is inverted: checkOnly true sends "0", false sends "1".
        params.putIfNotEmpty("check", checkOnly ? "0" : "1");
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=minigameList");
    }

}
