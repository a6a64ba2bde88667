/*
 * Request for the gift/userGift action that adds the user id read from SpUtil storage to the base
 * parameters as rid.
 */
package com.alrerix.uc.gift;

import android.content.Context;

import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 礼包列表
 */
public class GiftTask extends BaseRequest {
    public GiftTask(Context context){
        super(context);
    }


    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // This uses the same stored-user lookup as the coupon list request, so both lists are
        // requested with the same rid.
        params.putIfNotEmpty("rid", SpUtil.getUserId(context));
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=gift&ac=userGift");
    }
}
