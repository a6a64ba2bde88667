/*
 * Gson-mapped reply holding a site string and a content string, read from the JSON keys site and
 * content on top of what BaseReturnData carries; setters let callers fill it by hand.
 */
package com.alrerix.uc.content;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class SdkContentData extends BaseReturnData {

    @SerializedName("site")
    private String site;
    @SerializedName("content")
    private String content;

    public String getSite() {
        return site;
    }

    public String getContent() {
        return content;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Debug text only: both fields are quoted, and a null field prints as the word null.
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
