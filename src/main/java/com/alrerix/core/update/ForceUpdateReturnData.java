/*
 * Response model for the force-update check. Gson fills the integer flag, the message content and
 * the download url.
 */
package com.alrerix.core.update;

import com.google.gson.annotations.SerializedName;

public class ForceUpdateReturnData {

	@SerializedName("isforceupdate")
	public int forceUpdateFlag;
	@SerializedName("content")
	public String content;
	@SerializedName("url")
	public String url;

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public int getForceUpdate() {
		return forceUpdateFlag;
	}
}
