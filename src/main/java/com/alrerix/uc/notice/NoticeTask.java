/*
 * Requests the notice from the info/richnotice action, sending only the parameters the base
 * request builds.
 */
package com.alrerix.uc.notice;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class NoticeTask extends BaseRequest {
    public NoticeTask(Activity context) {
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        // Adds nothing and returns the base parameters unchanged.
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=richnotice");
    }
}
