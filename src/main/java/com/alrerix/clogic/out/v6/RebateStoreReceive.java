/*
 * Result of a store receive call read by Gson: status, code and money, each a string under the
 * JSON key of the same name. Missing keys are left null, and numbers are kept in their text form.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RebateStoreReceive extends BaseReturnData {

    @SerializedName("status")
    String status;
    @SerializedName("code")
    String code;
    @SerializedName("money")
    String money;

    public String getCode() {
        return code;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints all three values in declaration order.
     */
    @Override
    public String toString() {
        return "RebateStoreReceive{" +
                "status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
