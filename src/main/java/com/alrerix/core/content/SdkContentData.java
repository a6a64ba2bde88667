/*
 * Holds one site and content pair that Gson fills from the JSON keys site and content. Both fields
 * are public strings and stay null when the response leaves a key out.
 */
package com.alrerix.core.content;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

public class SdkContentData  extends BaseModel {
    @SerializedName("site")
    public String site ;   //	标记信息
    @SerializedName("content")
    public String content; //	标记信息对应的内容

    public String getContent() {
        return content;
    }

    public String getSite() {
        return site;
    }

    @Override
    public String toString() {
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
