/*
 * Holds an order reply parsed by Gson, which maps the JSON keys paytype, price, cno, url, sign and
 * time onto fields with plain accessors. All six values are kept as Strings.
 */
package com.alrerix.uc.order;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class OrderData extends BaseReturnData{

    @SerializedName("paytype")
    private String payType;
    @SerializedName("price")
    private String price;
    @SerializedName("cno")
    private String cno;
    /**
     * The url value is stored as received. The getUrl on this class returns that field and has
     * nothing to do with the request URL that OrderTask builds.
     */
    @SerializedName("url")
    private String url;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCno() {
        return cno;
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

    public String getUrl() {
        return url;
    }

    public String getPayType() {
        return payType;
    }
}
