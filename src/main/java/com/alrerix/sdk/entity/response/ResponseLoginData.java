/*
 * Holds the fields of a login reply as plain mutable state: setters fill it, getters read it back,
 * and two flags stored as strings become booleans only when read. Nothing is checked when a value
 * is set. Every field stays null, 0 or false until its setter runs, except clientstatus, which
 * starts as "0".
 */
package com.alrerix.sdk.entity.response;

public class ResponseLoginData {

    private int mAge;
    private String mUserType;
    private String mIsRT;
    private String mIsNew;
    private String mPhone;
    private String mUid;
    private String mVsign;
    private String mToken;
    private String mUsername;
    /**
     * Starts as "0" rather than null, so getClientstatus returns "0" before any setter call;
     * setClientstatus(null) still stores null.
     */
    private String clientstatus = "0";

    private String time;


    private String mIdentityCard;
    private String mRealName;
    private boolean mHadVerify;
    private boolean mRealNameIsOpenState;


    public int getAge() {
        return mAge;
    }

    public String getClientstatus() {
        return clientstatus;
    }

    /**
     * Returns the value stored by setmToken under a different name.
     */
    public String getLoginToken() {
        return mToken;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserName() {
        return mUsername;
    }

    public String getUserType() {
        return mUserType;
    }

    public String getVsign() {
        return mVsign;
    }

    /**
     * True only for the exact string "1". Null, "0", "true" and " 1" all give false, so a missing
     * value reads as not new.
     */
    public boolean isNew() {
        if ("1".equals(mIsNew)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as isNew: only "1" counts as true, and anything else, including null, is false.
     */
    public boolean isRT() {
        if ("1".equals(mIsRT)) {
            return true;
        } else {
            return false;
        }
    }

    public void setClientstatus(String clientstatus) {
        this.clientstatus = clientstatus;
    }


    public void setTime(String time) {
        this.time = time;
    }

    public void setmAge(int age) {
        this.mAge = age;
    }

    public void setmHadVerify(boolean hadVerify) {
        mHadVerify = hadVerify;
    }

    public void setmIdentityCard(String mIdentityCard) {
        this.mIdentityCard = mIdentityCard;
    }

    public void setmIsNew(String mIsNew) {
        this.mIsNew = mIsNew;
    }

    public void setmIsRT(String mIsRT) {
        this.mIsRT = mIsRT;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setmRealName(String mRealName) {
        this.mRealName = mRealName;
    }

    public void setmRealNameIsOpenState(boolean realNameIsOpenState) {
        mRealNameIsOpenState = realNameIsOpenState;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public void setmUserType(String mUserType) {
        this.mUserType = mUserType;
    }

    public void setmUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public void setmVsign(String mVsign) {
        this.mVsign = mVsign;
    }

    /**
     * Prints only the uid, vsign, username and client status; the token, phone, age and the
     * remaining fields are left out of the string.
     */
    @Override
    public String toString() {
        return "ResponseLoginData{" +
                "mUid='" + mUid + '\'' +
                ", mVsign='" + mVsign + '\'' +
                ", mUsername='" + mUsername + '\'' +
                ", clientstatus='" + clientstatus + '\'' +
                '}';
    }
}
