/*
 * Checks rebate status for a hid and a server on the rebate base URL with ct=rebatev6&ac=status;
 * no role data is sent.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateStatusTask extends BaseRequest {

    private String hid;
    private String serverId;

    public RebateStatusTask(Activity activity, String hid, String serverId) {
        super(activity);
        this.hid = hid;
        this.serverId = serverId;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        // cp is fixed at "1" for every instance, and callers cannot change it.
        map.putIfNotEmpty("cp", "1");
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=status");
    }
}
