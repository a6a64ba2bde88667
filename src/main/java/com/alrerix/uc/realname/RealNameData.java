/*
 * Holds the real-name reply parsed by Gson. The adult, age and state fields are ints, and the rest
 * are Strings with plain accessors. The field realName maps to the JSON key cname, the same key
 * RealNameTask sends the name under.
 */
package com.alrerix.uc.realname;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RealNameData extends BaseReturnData{

    /**
     * A reply that omits adult, age or state leaves that field at 0.
     */
    @SerializedName("adult")
    private int adult;
    @SerializedName("age")
    private int age;
    @SerializedName("idcard")
    private String idCard;
    @SerializedName("cname")
    private String realName;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;

    @SerializedName("state")
    private int state;

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getState() {
        return state;
    }

    public int getAdult() {
        return adult;
    }

    public int getAge() {
        return age;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    /**
     * The Integer setters unbox into int fields, so passing null throws NullPointerException.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public String getRealName() {
        return realName;
    }

    public void setAdult(Integer adult) {
        this.adult = adult;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAge(Integer age) {
        this.age = age;
    }


}
