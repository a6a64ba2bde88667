/*
 * Holds the notice reply parsed by Gson. Each field takes the JSON value under its SerializedName
 * key, and plain getters and setters expose it.
 */
package com.alrerix.uc.notice;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other reply types here, it does not extend BaseReturnData, so it carries only these
 * four fields.
 */
public class NoticeData {

    @SerializedName("hasnotice")
    private String hasNotice;
    @SerializedName("content")
    private String content;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;

    public void setHasNotice(String hasNotice) {
        this.hasNotice = hasNotice;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHasNotice() {
        return hasNotice;
    }

    public String getContent() {
        return content;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }
}
