/*
 * Gson model for one coupon in the coupon list response. Every JSON field is kept as a String,
 * including quota and status, so callers must parse any numeric or state value themselves.
 */
package com.alrerix.uc.gift;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class Coupon extends BaseReturnData {
    //优惠券优惠说明
    @SerializedName("concession")
    private String concession;
    //优惠券额度
    @SerializedName("quota")
    private String quota;
    //优惠券名称
    @SerializedName("name")
    private String name;
    //状态
    @SerializedName("status")
    private String status;

    //优惠券id
    @SerializedName("couponuserid")
    private String couponuserid;

    /**
     * The accessors spell the id as CouponUserId while the field and JSON key stay couponuserid.
     * Gson maps by the SerializedName annotation, so renaming the accessors does not affect
     * parsing, but changing the annotation value does.
     */
    public void setCouponUserId(String couponuserid) {
        this.couponuserid = couponuserid;
    }

    public String getConcession() {
        return concession;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getCouponUserId() {
        return couponuserid;
    }

    public String getQuota() {
        return quota;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setConcession(String concession) {
        this.concession = concession;
    }
}
