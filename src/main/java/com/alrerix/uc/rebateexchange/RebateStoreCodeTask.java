/*
 * Requests a store code from the rebate base URL (ct=rebatev6&ac=storeCode) for one role,
 * identified by rid, hid, serverid and roleid.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateStoreCodeTask extends BaseRequest {
    private String rid;
    private String hid;
    private String serverId;
    private String roleId;


    public RebateStoreCodeTask(Activity activity, String rid, String hid, String serverId, String roleId) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    @Override
    protected ParamMap buildParams() {
        // Uses the same four keys as the exchange log request; only the ac value in getUrl differs
        // between the two.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("rid", rid);
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("roleid", roleId);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=storeCode");
    }
}
