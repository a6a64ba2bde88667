/*
 * Request to the rebate base URL with ct=rebatev6&ac=aliAuth, carrying rid, hid and serverid on
 * top of the base parameters.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class RebateAliAuthTask extends BaseRequest {
    private String rid;
    private String hid;
    private String serverId;


    public RebateAliAuthTask(Activity activity, String rid, String hid, String serverId) {
        super(activity);
        this.rid = rid;
        this.hid = hid;
        this.serverId = serverId;
    }

    @Override
    protected ParamMap buildParams() {
        // Base parameters come first, then each extra key goes through putIfNotEmpty; the field
        // serverId is sent under the lowercase key serverid.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("rid", rid);
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=aliAuth");
    }
}
