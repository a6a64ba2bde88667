/*
 * Asks the pay/statusNew action about one order. It builds the same parameters as PayStatusTask:
 * the base set, rid and cno. Only the action in the URL differs.
 */
package com.alrerix.uc.paystatusnew;

import android.content.Context;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class PayStatusNewTask extends BaseRequest {

    private final String cno;

    public PayStatusNewTask(Context context,String cno) {
        super(context);
        this.cno = cno;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // The session user's id is used when a user exists; otherwise the stored id is used.
        map.putIfNotEmpty("rid", user != null?user.getUserId():userId);
        map.putIfNotEmpty("cno",cno );
        return map;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=statusNew");
    }
}
