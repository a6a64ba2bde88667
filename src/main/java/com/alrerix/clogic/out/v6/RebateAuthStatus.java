/*
 * Carries one string, read by Gson from the JSON key aliuser, on top of what BaseReturnData holds;
 * a missing key leaves it null, and toString then prints null.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RebateAuthStatus extends BaseReturnData {


    @SerializedName("aliuser")
    String aliuser;

    public String getAliuser() {
        return aliuser;
    }

    public void setAliuser(String aliuser) {
        this.aliuser = aliuser;
    }

    @Override
    public String toString() {
        return "RebateAuthStatus{" +
                "aliuser='" + aliuser + '\'' +
                '}';
    }
}
