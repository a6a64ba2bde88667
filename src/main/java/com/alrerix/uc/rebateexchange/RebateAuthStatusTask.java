/*
 * Queries auth status on the rebate base URL (ct=rebatev6&ac=authStatus) for one game role. The
 * constructor stores seven identifiers as given, and buildParams later copies them into the base
 * parameter map under lowercase keys.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateAuthStatusTask extends BaseRequest {

    private String rid;
    private String hid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    public RebateAuthStatusTask(Activity activity, String rid, String hid, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    @Override
    protected ParamMap buildParams() {
        // Keys are lowercase forms of the fields; for example, serverName goes out as servername
        // and roleLevel as rolelevel. Renaming a key changes what the server receives.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("rid", rid);
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("servername", serverName);
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("rolename", roleName);
        map.putIfNotEmpty("rolelevel", roleLevel);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=authStatus");
    }
}
