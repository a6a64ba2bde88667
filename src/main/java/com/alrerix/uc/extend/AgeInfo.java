/*
 * Gson-mapped response holding the real-name verification result; the agetype JSON key fills the
 * user type as a String, and the remaining fields come from BaseReturnData.
 */
package com.alrerix.uc.extend;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

/**
 *
 * 实名认证结构体
 */

public class AgeInfo  extends BaseReturnData {

    @SerializedName("agetype")
    private String agetype; //用户类型

    public String getAgetype() {
        return agetype;
    }

    public void setAgetype(String agetype) {
        this.agetype = agetype;
    }
}
