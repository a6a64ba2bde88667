/*
 * Chooses between two fixed rebate endpoints based on a version string while sending hid and
 * serverid; unlike the rebatev6 requests, it does not use the base URL helpers.
 */
package com.alrerix.uc.rebateinit;

import android.app.Activity;
import android.text.TextUtils;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 返利初始化/状态请求，版本号>=6时使用对应版本的状态接口
 */

public class RebateInitTask extends BaseRequest {

    private String serverId;
    private String hid;
    private String rebateVersion;

    public RebateInitTask(Activity activity, String hid, String serverId, String rebateVersion) {
        super(activity);
        this.serverId = serverId;
        this.hid = hid;
        this.rebateVersion = rebateVersion;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        map.putIfNotEmpty("hid", hid);
        map.putIfNotEmpty("serverid", serverId);
        return map;
    }

    @Override
    public String getUrl() {
        // Version 6 or higher selects the versioned status endpoint, so "6" gives
        // ct=rebatev6&ac=status. The raw string is inserted, so "06" parses to 6 but yields
        // rebatev06. Values that are empty, null, unparsable or below 6, such as "abc" or "5",
        // fall through to ct=rebatev3&ac=initNew.
        if (!TextUtils.isEmpty(rebateVersion)) {
            try {
                int tempV = Integer.parseInt(rebateVersion);
                if (tempV >= 6) {
                    return String.format("https://api.example/rebate/?ct=rebatev%s&ac=status", rebateVersion);
                }
            } catch (Exception e) {
            }
        }
        return "https://api.example/rebate/?ct=rebatev3&ac=initNew";
    }
}
