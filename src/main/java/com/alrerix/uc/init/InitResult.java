/*
 * Gson model for the initialization response. It carries the init status and message, a sign and
 * time pair, the H5 login link, the float-ball flag, a time point, the anti-addiction switch and a
 * rebate H5 URL. Every field is a String, so flags such as floatshow and isantiaddiction arrive as
 * text and the caller must interpret them.
 */
package com.alrerix.uc.init;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

/**
 * 初始化结果
 */
public class InitResult extends BaseReturnData {

    @SerializedName("initstatus")
    private String initStatus;      //初始化状态

    @SerializedName("initstatusmsg")
    private String initStatusMsg;

    @SerializedName("sign")
    private String sign;

    @SerializedName("time")
    private String time;

    /**
     * This JSON key is camel case, unlike the lowercase keys around it, so it must match the
     * server's spelling exactly.
     */
    @SerializedName("h5LoginLink")
    private String h5LoginLink;     //H5登陆地址

    @SerializedName("floatshow")
    private String floatShow;       //是否显示浮球

    @SerializedName("timepoint")
    private String timePoint;

    /**
     * These annotations map lowercase JSON keys to camel-case fields. Renaming a field leaves
     * parsing unaffected, but changing an annotation value breaks it.
     */
    @SerializedName("isantiaddiction")
    private String isAntiAddiction; //  实名认证开关

    @SerializedName("rebateh5url")
    private String rebateH5Url;

    public void setInitStatus(String initStatus) {
        this.initStatus = initStatus;
    }

    public String getRebateH5Url() {
        return rebateH5Url;
    }

    public void setInitStatusMsg(String initStatusMsg) {
        this.initStatusMsg = initStatusMsg;
    }

    public void setIsAntiAddiction(String isAntiAddiction) {
        this.isAntiAddiction = isAntiAddiction;
    }

    public void setRebateH5Url(String rebateH5Url) {
        this.rebateH5Url = rebateH5Url;
    }

    public String getFloatShow() {
        return floatShow;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    public void setFloatShow(String floatShow) {
        this.floatShow = floatShow;
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setH5LoginLink(String h5LoginLink) {
        this.h5LoginLink = h5LoginLink;
    }
    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }
}
