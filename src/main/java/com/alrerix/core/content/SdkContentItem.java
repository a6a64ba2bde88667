/*
 * Holds a single content string that Gson fills from the JSON key content, or null when that key
 * is absent.
 */
package com.alrerix.core.content;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

public class SdkContentItem  extends BaseModel {
    @SerializedName("content")
    public String content; //	标记信息对应的内容

    public String getContent() {
        return content;
    }
}
