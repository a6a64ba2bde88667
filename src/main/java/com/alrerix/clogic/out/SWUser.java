/*
 * Holds the logged-in account. Gson fills it from JSON through the SerializedName keys, and
 * setters fill it by hand.
 */
package com.alrerix.clogic.out;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in account, from a login page's answer or the server's login reply.
 */
public class SWUser {
    /**
     * The JSON keys rid, username, isnew and vsign map to userId, userName, isNew and sign; the
     * other fields use their own names as keys.
     */
    @SerializedName("rid")
    private String userId;
    @SerializedName("username")
    private String userName;
    private String token;
    private String time;
    /**
     * isNew is a string, not a boolean, so it keeps the exact text the JSON carries.
     */
    @SerializedName("isnew")
    private String isNew;
    @SerializedName("vsign")
    private String sign;
    /**
     * Gson leaves a field alone when its key is absent, so age and adult then stay 0.
     */
    private int age;
    private int adult;
    private String clientstatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The token has a setter but no getter in this class.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public String getClientstatus() {
        return clientstatus;
    }

    public void setClientstatus(String clientstatus) {
        this.clientstatus = clientstatus;
    }
}
