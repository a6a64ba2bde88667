/*
 * Fetches the exchange log from the rebate base URL via ct=rebatev6&ac=exchangeLog for one role,
 * identified by rid, hid, serverid and roleid.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 获取兑换日志
 */
public class RebateExchangeLogTask extends BaseRequest {
    private String rid;
    private String hid;
    private String serverId;
    private String roleId;


    public RebateExchangeLogTask(Activity activity, String rid, String hid, String serverId, String roleId) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    @Override
    protected ParamMap buildParams() {
        // Only the four identifiers are added; role name, role level and server name are not part
        // of this request.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("rid", rid);
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("roleid", roleId);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=exchangeLog");
    }
}
