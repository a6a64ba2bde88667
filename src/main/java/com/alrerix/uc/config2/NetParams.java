/*
 * Gson-bound response model for URL settings: the login, center and pay URLs, the normal and
 * rebate variants of the center and float URLs, and a nativePay flag. Each field is read from the
 * lower-case JSON key in its annotation. A field stays null when Gson finds no key for it, except
 * nativePay, which keeps "0".
 */
package com.alrerix.uc.config2;

import com.google.gson.annotations.SerializedName;

import com.alrerix.clogic.in.task.BaseReturnData;

public class NetParams extends BaseReturnData {

    /**
     * 登录地址
     */
    @SerializedName("loginurl")
    private String loginUrl;

    /**
     * This is the plain center URL; the normal and rebate variants come from separate keys below.
     */
    @SerializedName("centerurl")
    private String centerUrl;

    /**
     * 支付地址
     */
    @SerializedName("payurl")
    private String payUrl;

    /**
     * The flag is stored as text, not a number, and is "0" when the response lacks nativepay.
     */
    @SerializedName("nativepay")
    private String nativePay = "0";

    @SerializedName("normalcenterurl")
    private String normalCenterUrl;

    @SerializedName("normalfloaturl")
    private String normalFloatUrl;

    @SerializedName("rebatefloaturl")
    private String rebateFloatUrl;

    public void setNativePay(String nativePay) {
        this.nativePay = nativePay;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setNormalCenterUrl(String normalCenterUrl) {
        this.normalCenterUrl = normalCenterUrl;
    }

    public void setNormalFloatUrl(String normalFloatUrl) {
        this.normalFloatUrl = normalFloatUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getRebateFloatUrl() {
        return rebateFloatUrl;
    }

    public void setRebateFloatUrl(String rebateFloatUrl) {
        this.rebateFloatUrl = rebateFloatUrl;
    }

    public String getNativePay() {
        return nativePay;
    }

    public void setCenterUrl(String centerUrl) {
        this.centerUrl = centerUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getNormalCenterUrl() {
        return normalCenterUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * The debug text lists all seven fields under the label NetParamsReturnData instead of the
     * class name.
     */
    @Override
    public String toString() {
        return "NetParamsReturnData{" +
                "loginUrl='" + loginUrl + '\'' +
                ", centerUrl='" + centerUrl + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", nativePay='" + nativePay + '\'' +
                ", normalCenterUrl='" + normalCenterUrl + '\'' +
                ", normalFloatUrl='" + normalFloatUrl + '\'' +
                ", rebateFloatUrl='" + rebateFloatUrl + '\'' +
                '}';
    }

    public String getNormalFloatUrl() {
        return normalFloatUrl;
    }
}
