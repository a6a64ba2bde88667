/*
 * Asks the rebate base URL for display data (ct=rebatev6&ac=show) for one role and a typeId,
 * sending rid, hid, serverid, roleid and typeid.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateShowTask extends BaseRequest {
    private String rid;
    private String hid;
    private String serverId;
    private String roleId;
    /**
     * Type id, sent as typeid. The store listing request sends the same five keys and differs only
     * in its ac value.
     */
    private String typeId;


    public RebateShowTask(Activity activity, String rid, String hid, String serverId, String roleId, String typeId) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.serverId = serverId;
        this.roleId = roleId;
        this.typeId = typeId;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("rid", rid);
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("typeid", typeId);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=show");
    }
}
