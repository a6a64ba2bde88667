/*
 * Holds one entry of the report list: a money value kept as a String and an integer delay, both
 * filled by Gson.
 */
package com.alrerix.uc.paystatusnew;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class ReportDelay extends BaseReturnData {

    @SerializedName("money")
    private String money;
    @SerializedName("delay")
    private int delay;


    public int getDelay() {
        return delay;
    }

    public String getMoney() {
        return money;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // The delay is printed in quotes even though it is an int.
        return "ReportDelay{" +
                "money='" + money + '\'' +
                ", delay='" + delay + '\'' +
                '}';
    }
}
