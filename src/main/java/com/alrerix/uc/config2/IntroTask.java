/*
 * Builds the request for the intro action of the info controller, sending the inherited parameters
 * unchanged.
 */
package com.alrerix.uc.config2;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;

public class IntroTask extends BaseRequest {

    public IntroTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=intro");
    }
}
