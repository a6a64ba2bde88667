/*
 * Gson model for update details: the description, download url, sign, md5, force-update flag, time
 * and file size. Unlike the other response models here, it does not extend BaseReturnData, so it
 * carries only these fields.
 */
package com.alrerix.uc.update;

import com.google.gson.annotations.SerializedName;

/**
 * 更新信息
 */
public class UpdateInfo {

    @SerializedName("content")
    private String content;

    @SerializedName("url")
    private String url;

    @SerializedName("sign")
    private String sign;

    @SerializedName("md5")
    private String md5;

    /**
     * This is an int, not a String like the other fields, so a missing key leaves Gson's default
     * of 0.
     */
    @SerializedName("isforceupdate")
    private int isForceUpdate;

    @SerializedName("time")
    private String time;

    @SerializedName("filesize")
    private String fileSize;

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getTime() {
        return time;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Despite the boolean-style name, this returns the raw int flag, so callers compare it to a
     * number.
     */
    public int isForceUpdate() {
        return isForceUpdate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMd5() {
        return md5;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

}
