/*
 * Builds the login call: the base request parameters plus uid and token, sent to the common URL
 * extended with the user fusionLogin action.
 */
package com.alrerix.uc.login;

import android.content.Context;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class LoginRequest extends BaseRequest{
	String uid;
	String token;
	
	public LoginRequest(Context context, String uid, String token){
		super(context);
		this.uid = uid;
		this.token = token;
	}
	
	@Override
	protected ParamMap buildParams(){
		ParamMap params = super.buildParams();
		// Uses put rather than putIfNotEmpty, so both keys are handed to the map whatever their
		// value.
		params.put("uid", uid);
		params.put("token", token);
		return params;
	}
	
	@Override
	public String getUrl() {
		return getCommonUrl().concat("ct=user&ac=fusionLogin");
	}
}
