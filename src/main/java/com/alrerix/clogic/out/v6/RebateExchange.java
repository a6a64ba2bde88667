/*
 * Gson target for a response with four text values under the keys money, status, show and
 * moneysum, on top of BaseReturnData. Every value stays a String, so an amount such as 12.50 must
 * be parsed by the caller, and a key absent from the JSON leaves its field null.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RebateExchange extends BaseReturnData {

    @SerializedName("money")
    String money;
    @SerializedName("status")
    String status;
    @SerializedName("show")
    String show;
    /**
     * moneysum is a separate key from money, and this class does no arithmetic that links the two.
     */
    @SerializedName("moneysum")
    String moneysum;

    public String getMoney() {
        return money;
    }

    public String getMoneysum() {
        return moneysum;
    }

    public String getShow() {
        return show;
    }

    public String getStatus() {
        return status;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneysum(String moneysum) {
        this.moneysum = moneysum;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "RebateExchange{" +
                "money='" + money + '\'' +
                ", status='" + status + '\'' +
                ", show='" + show + '\'' +
                ", moneysum='" + moneysum + '\'' +
                '}';
    }
}
