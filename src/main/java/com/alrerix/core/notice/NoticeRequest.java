package com.alrerix.core.notice;

import android.app.Activity;

import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;

/**
 * 公告信息请求参数
 */
public class NoticeRequest extends BaseRequest {

	public NoticeRequest(Activity activity) {
		super(activity);
	}

	/**
	 * Selects the notice action with ct=info and ac=notice.
	 */
	@Override
	public String getRequestUrl() {
		return getBaseUrl().concat("ct=info&ac=notice");
	}

	@Override
	public RequestParams buildParams() {
		// Sends only the common parameters from BaseRequest; the notice call takes no extra
		// fields.
		RequestParams params = super.buildParams();
		return params;
	}

}
