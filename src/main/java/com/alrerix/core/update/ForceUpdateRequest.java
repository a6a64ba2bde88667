/*
 * Defines the force-update check to the info/forceUpdate action. It sends only the parameters the
 * base request builds.
 */
package com.alrerix.core.update;

import android.content.Context;

import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;

public class ForceUpdateRequest extends BaseRequest {


	public ForceUpdateRequest(Context context) {
		super(context);
	}


	@Override
	public String getRequestUrl() {
		return getBaseUrl().concat("ct=info&ac=forceUpdate");
	}

	@Override
	public RequestParams buildParams() {
		RequestParams requestParams = super.buildParams();

		return requestParams;
	}
}
