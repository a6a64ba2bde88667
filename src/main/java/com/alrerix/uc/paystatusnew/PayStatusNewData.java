/*
 * Holds the reply of the pay/statusNew query. It has the same keys as PayStatusData, but report is
 * a String that getReportDelays parses into ReportDelay entries anew on each call.
 */
package com.alrerix.uc.paystatusnew;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.in.task.BaseReturnData;
import com.alrerix.uc.net.NetworkClient;

import java.lang.reflect.Type;
import java.util.List;

public class PayStatusNewData extends BaseReturnData {

    @SerializedName("status")
    private int status;
    @SerializedName("paytype")
    private String payType;
    @SerializedName("price")
    private String price;
    @SerializedName("paytime")
    private String payTime;
    @SerializedName("report")
    private String report;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;

    public void setReport(String report) {
        this.report = report;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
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


    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    public String getReport() {
        return report;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    // report holds a JSON array of ReportDelay entries
    public List<ReportDelay> getReportDelays(){
        // A null or empty report yields null rather than an empty list, so callers must check for
        // null.
        if(TextUtils.isEmpty(report)){
            return null;
        }

        // The anonymous TypeToken subclass keeps the full List<ReportDelay> type that erasure
        // would otherwise lose. This lets Gson build ReportDelay objects rather than generic maps.
        Type type = new TypeToken<List<ReportDelay>>(){}.getType();
        // For example, a report of [{"money":"6","delay":30}] gives one entry with money "6" and
        // delay 30. Malformed text makes Gson throw JsonSyntaxException.
        return NetworkClient.gson.fromJson(report , type);
    }

}
