/*
 * Gson-mapped rebate status reply holding hid, sign, time and rebatestatus as strings, with the
 * JSON key rebatestatus mapped to the field rebateStatus.
 */
package com.alrerix.uc.sdkinfo;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RebateStatusData extends BaseReturnData {

    @SerializedName("hid")
    private String hid;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;
    /**
     * All four values are kept as raw strings; this class does no parsing of time or status.
     */
    @SerializedName("rebatestatus")
    private String rebateStatus;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }

    public void setRebateStatus(String rebateStatus) {
        this.rebateStatus = rebateStatus;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
