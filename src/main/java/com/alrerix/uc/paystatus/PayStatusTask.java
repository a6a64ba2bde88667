/*
 * Asks the pay/status action about one order by sending the base parameters, the player id under
 * rid, and the order key cno.
 */
package com.alrerix.uc.paystatus;

import android.content.Context;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class PayStatusTask extends BaseRequest {

    private final String cno;

    public PayStatusTask(Context context,String cno) {
        super(context);
        this.cno = cno;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // The stored id is used only when the session has no user.
        map.putIfNotEmpty("rid", user != null?user.getUserId():userId);
        map.putIfNotEmpty("cno",cno );
        return map;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=status");
    }
}
