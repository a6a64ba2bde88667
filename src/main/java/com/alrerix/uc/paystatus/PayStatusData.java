/*
 * Holds the payment status reply parsed by Gson. The status and report fields are ints, so a reply
 * that omits either leaves it at 0. The remaining fields are Strings that stay null when absent.
 */
package com.alrerix.uc.paystatus;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class PayStatusData extends BaseReturnData {

    /**
     * Because status is a primitive int, a caller cannot tell a missing status from one the server
     * sent as 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("paytype")
    private String payType;
    @SerializedName("price")
    private String price;
    @SerializedName("paytime")
    private String payTime;
    /**
     * Here report is a plain integer, whereas PayStatusNewData keeps report as JSON text and
     * parses it into a list.
     */
    @SerializedName("report")
    private int report;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public int getReport() {
        return report;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public int getStatus() {
        return status;
    }
}
