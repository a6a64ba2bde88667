/*
 * Holds one product record from a server reply. Gson fills each private field from the JSON key
 * named in its SerializedName annotation, and the getters and setters read or replace those
 * values.
 */
package com.alrerix.uc.model2;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

/**
 * Extends BaseReturnData, so a reply parsed into this type also carries whatever that base class
 * declares.
 */
public class ProductData extends BaseReturnData {

    @SerializedName("productid")
    private String productId;
    @SerializedName("productname")
    private String productName;
    /**
     * The price is kept as text, so it must be parsed before any comparison or arithmetic.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("param")
    private String param;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getParam() {
        return param;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    public String getProductName() {
        return productName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
