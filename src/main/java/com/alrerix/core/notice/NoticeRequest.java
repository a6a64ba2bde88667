/*
 * Describes the notice request of the info controller. It extends the uc.net BaseRequest,
 * overrides getUrl and returns the inherited ParamMap as it is.
 */
package com.alrerix.core.notice;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 公告信息请求参数
 */
public class NoticeRequest extends BaseRequest {

	public NoticeRequest(Activity activity) {
		super(activity);
	}

	@Override
	public String getUrl() {
		return getBaseUrl().concat("ct=info&ac=notice");
	}

	@Override
	protected ParamMap buildParams() {
		ParamMap params = super.buildParams();
		return params;
	}

}
