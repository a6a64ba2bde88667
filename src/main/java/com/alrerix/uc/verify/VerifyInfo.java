/*
 * Gson model for the online verification reply, extending BaseReturnData with the verify, sign,
 * time and vsign strings. Each key is mapped through SerializedName, so renaming a field leaves
 * the JSON mapping unchanged.
 */
package com.alrerix.uc.verify;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class VerifyInfo extends BaseReturnData {
    /**
     * PlayTimeManager.start reads this value and stores it as the user id; it stays null when the
     * reply lacks the key.
     */
    @SerializedName("verify")
    private String verify;
    @SerializedName("sign")
    private String sign;
    @SerializedName("time")
    private String time;
    @SerializedName("vsign")
    private String vsign;

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;

    }


    public String getSign() {
        return sign;
    }


    public String getTime() {
        return time;
    }

    public String getVSign() {
        return vsign;
    }

    public void setVSign(String vsign) {
        this.vsign = vsign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
