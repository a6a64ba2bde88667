/*
 * Server request that records an ad time-point event. buildParams adds point and ext to the base
 * parameters, and getUrl appends the message/timePoint action query to the common URL.
 * SWTopOnAdImp fills point with its log tag and ext with the failure details.
 */
package com.alrerix.clogic.in.helper.plugin.ad.topon;

import android.content.Context;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class TopOnTimePointEvent extends BaseRequest {
    private final String point;
    private final String extra;

    public TopOnTimePointEvent(Context context, String point, String extra) {
        super(context);
        this.point = point;
        this.extra = extra;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putIfNotEmpty("point", point);
        params.putIfNotEmpty("ext", extra);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=message&ac=timePoint");
    }
}
