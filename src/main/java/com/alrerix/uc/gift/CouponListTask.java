/*
 * Request for the pay/couponList action that adds a fixed status filter and the stored user id to
 * the base parameters.
 */
package com.alrerix.uc.gift;

import android.content.Context;

import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 优惠券列表
 */
public class CouponListTask extends BaseRequest  {


    public CouponListTask(Context context){
        super(context);
    }
    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();

        // The status is always the literal "0"; callers cannot choose another filter.
        params.putIfNotEmpty("status", "0");

        // The user id is read from SpUtil storage through the request's context, not from the
        // session manager.
        params.putIfNotEmpty("rid", SpUtil.getUserId(context));

        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=couponList");
    }

}
