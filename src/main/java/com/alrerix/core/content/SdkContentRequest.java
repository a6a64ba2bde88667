/*
 * Builds the request for the sdkContent action of the info controller. The query fragment is
 * appended to the base URL, and the parameters are the ones BaseRequest builds, unchanged.
 */
package com.alrerix.core.content;

import android.app.Activity;

import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;

public class SdkContentRequest extends BaseRequest {
    public SdkContentRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=info&ac=sdkContent");
    }

    @Override
    public RequestParams buildParams() {
        return super.buildParams();
    }
}
