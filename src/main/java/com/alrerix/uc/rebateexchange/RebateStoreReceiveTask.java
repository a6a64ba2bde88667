/*
 * Claims a store item on the rebate base URL via ct=rebatev6&ac=storeReceive, sending the role
 * identity plus storeid.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateStoreReceiveTask extends BaseRequest {
    private String rid;
    private String hid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String storeId;


    /**
     * The argument order matches the other rebatev6 role requests, with storeId last. Because
     * every argument is a String passed by position, swapping two of them still compiles.
     */
    public RebateStoreReceiveTask(Activity activity, String rid, String hid, String serverId, String serverName, String roleId, String roleName, String roleLevel, String storeId) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.storeId = storeId;
    }

    @Override
    protected ParamMap buildParams() {
        // Seven keys follow the base set, ending with storeid; server and role names are included,
        // as in the receive request.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("rid", rid);
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("servername", serverName);
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("rolename", roleName);
        map.putIfNotEmpty("storeid", storeId);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=storeReceive");
    }
}
