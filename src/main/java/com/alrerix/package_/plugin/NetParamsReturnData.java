/*
 * Response model for the URLs and payment mode the server returns. Gson fills each field from its
 * lowercase JSON key.
 */
package com.alrerix.package_.plugin;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

public class NetParamsReturnData extends BaseModel {
	@SerializedName("loginurl")
	public String loginUrl;

	@SerializedName("centerurl")
	public String centerUrl;

	@SerializedName("payurl")
	public String payUrl;
	@SerializedName("nativepay")
	public String  nativePay = "0";

	@SerializedName("normalcenterurl")
	public String normalCenterUrl;

	@SerializedName("normalfloaturl")
	public String normalFloatUrl;

	@SerializedName("rebatefloaturl")
	public String rebateFloatUrl;

	public String getCenterUrl() {
		return centerUrl;
	}

	public String getNativePay() {
		return nativePay;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getNormalCenterUrl() {
		return normalCenterUrl;
	}

	@Override
	public String toString() {
		return "NetParamsReturnData{" +
				"loginUrl='" + loginUrl + '\'' +
				", centerUrl='" + centerUrl + '\'' +
				", payUrl='" + payUrl + '\'' +
				", nativePay='" + nativePay + '\'' +
				", normalCenterUrl='" + normalCenterUrl + '\'' +
				", normalFloatUrl='" + normalFloatUrl + '\'' +
				", rebateFloatUrl='" + rebateFloatUrl + '\'' +
				'}';
	}
}
