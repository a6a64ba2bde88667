/*
 * Holds a received rebate reply read by Gson: money, moneytotal, moneysum and rebatedesc, each a
 * String under a key of the same name. No field is checked or converted. A key missing from the
 * JSON leaves null, and a numeric value such as 5 is stored as the text 5.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RebateReceive extends BaseReturnData {

    @SerializedName("money")
    String money;
    @SerializedName("moneytotal")
    String moneytotal;
    @SerializedName("moneysum")
    String moneysum;
    @SerializedName("rebatedesc")
    String rebatedesc;

    public String getMoney() {
        return money;
    }

    public String getMoneysum() {
        return moneysum;
    }

    public String getMoneytotal() {
        return moneytotal;
    }

    public String getRebatedesc() {
        return rebatedesc;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneysum(String moneysum) {
        this.moneysum = moneysum;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public void setRebatedesc(String rebatedesc) {
        this.rebatedesc = rebatedesc;
    }

    /**
     * Prints the four values in declaration order.
     */
    @Override
    public String toString() {
        return "RebateReceive{" +
                "money='" + money + '\'' +
                ", moneytotal='" + moneytotal + '\'' +
                ", moneysum='" + moneysum + '\'' +
                ", rebatedesc='" + rebatedesc + '\'' +
                '}';
    }
}
