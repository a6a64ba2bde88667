/*
 * Lists store entries from the rebate base URL with ct=rebatev6&ac=store for one role and a
 * typeId.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateStoreTask extends BaseRequest {
    private String rid;
    private String hid;
    private String serverId;
    private String roleId;
    private String typeId;


    /**
     * All five values are plain strings stored as passed, in the order rid, hid, serverId, roleId,
     * typeId.
     */
    public RebateStoreTask(Activity activity, String rid, String hid, String serverId, String roleId, String typeId) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.serverId = serverId;
        this.roleId = roleId;
        this.typeId = typeId;
    }

    @Override
    protected ParamMap buildParams() {
        // The base map comes first, then the five keys; the show request builds the same set.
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
        return getRebateUrl().concat("ct=rebatev6&ac=store");
    }
}
