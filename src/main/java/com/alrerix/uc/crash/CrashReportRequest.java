/*
 * Builds a crash report for the system/crash endpoint by adding the given message text to the
 * parameters that BaseRequest builds.
 */
package com.alrerix.uc.crash;

import android.content.Context;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class CrashReportRequest extends BaseRequest {
    private final String message;

    public CrashReportRequest(Context context, String message) {
        super(context);

        this.message = message;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // The message goes in through plain put, not the putIfNotEmpty used by the other requests
        // in this package set.
        params.put("message", message);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=crash");
    }
}
