/*
 * Defines the intro call to the info/intro action. It overrides only the URL, so the parameters
 * are whatever the base request builds.
 */
package com.alrerix.package_.plugin;

import android.app.Activity;

import com.alrerix.package_.request.BaseRequest;

public class IntroRequest extends BaseRequest {

    public IntroRequest(Activity act) {
        super(act);
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=info&ac=intro");
    }
}
