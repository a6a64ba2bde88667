/*
 * Describes an SMS send request by adding the phone number and SMS type to the base request
 * parameters and targeting the common URL with the sms send query.
 */
package com.alrerix.uc.sms;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class SmsRequest extends BaseRequest {

    public static final String BIND_ACTION = "bind";
    public static final String UNBIND_ACTION = "unbind";
    public static final String FIND_ACTION = "find";
    public static final String FREE_ACTION = "free";

    private final String smsType;
    private final String phoneNumber;

    public SmsRequest(Activity context, String phoneNumber, String smsType) {
        super(context);
        this.phoneNumber = phoneNumber;
        this.smsType = smsType;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        // Empty phone or type values are left out through putIfNotEmpty.
        map.putIfNotEmpty("phone", phoneNumber);
        map.putIfNotEmpty("type", smsType);
        return map;
    }

    @Override
    public String getUrl() {
        // The fixed query is concatenated directly onto the common URL, with no separator inserted
        // here.
        return getCommonUrl().concat("ct=sms&ac=send");
    }
}
