/*
 * Submits an exchange to the rebate base URL with ct=rebatev6&ac=exchangeAli. Ten caller values,
 * from rid and the role details to bonus, amount and typeId, are kept as strings and copied into
 * the request parameters when buildParams runs.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateExchangeAliTask extends BaseRequest {
    private String rid;
    private String hid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Bonus and amount are held as strings and sent unchanged, with no parsing or range check
     * here, so any formatting is up to the caller.
     */
    private String bonus;
    private String amount;
    private String typeId;

    public RebateExchangeAliTask(Activity activity, String rid, String hid, String serverId, String serverName, String roleId, String roleName, String roleLevel, String bonus, String amount, String typeId) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.bonus = bonus;
        this.amount = amount;
        this.typeId = typeId;
    }

    @Override
    protected ParamMap buildParams() {
        // Starts from the base map so the shared parameters are kept. It then adds the role block
        // in the same order as the other rebatev6 requests and ends with bonus, amount and typeid.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("rid", rid);
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("servername", serverName);
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("rolename", roleName);
        map.putIfNotEmpty("rolelevel", roleLevel);
        map.putIfNotEmpty("bonus", bonus);
        map.putIfNotEmpty("amount", amount);
        map.putIfNotEmpty("typeid", typeId);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=exchangeAli");
    }
}
