/*
 * Initialises version-6 rebate exchange via ct=rebatev6&ac=init on the rebate base URL, sending
 * only hid and serverid.
 */
package com.alrerix.uc.rebateexchange;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

//获取兑换初始化
public class RebateV6InitTask extends BaseRequest {
    private String hid;
    private String serverId;


    public RebateV6InitTask(Activity activity, String hid, String serverId) {
        super(activity);
        this.hid = hid;
        this.serverId = serverId;
    }

    @Override
    protected ParamMap buildParams() {
        // Unlike the role requests, no rid or role keys are added here.
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        return map;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebatev6&ac=init");
    }
}
