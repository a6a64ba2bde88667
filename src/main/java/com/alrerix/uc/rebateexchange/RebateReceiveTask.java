/*
 * Claims a rebate on the rebate base URL with ct=rebatev6&ac=receive. It takes the same eight
 * inputs, in the same order, as the config exchange request and builds an identical parameter set,
 * so only the ac value tells the two apart.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateReceiveTask extends BaseRequest {
    private String rid;
    private String hid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String confId;


    /**
     * All values are stored without checks; a null is simply handed to putIfNotEmpty later.
     */
    public RebateReceiveTask(Activity activity, String rid, String hid, String serverId, String serverName, String roleId, String roleName, String roleLevel, String confId) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.confId = confId;
    }

    @Override
    protected ParamMap buildParams() {
        // The puts follow the constructor order: ids, server name, role details, then confid.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("rid", rid);
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("servername", serverName);
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("rolename", roleName);
        map.putIfNotEmpty("rolelevel", roleLevel);
        map.putIfNotEmpty("confid", confId);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=receive");
    }
}
