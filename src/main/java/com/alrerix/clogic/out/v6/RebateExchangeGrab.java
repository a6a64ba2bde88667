/*
 * Gson target holding two strings, show and status, read from JSON keys of the same names; keys
 * that are absent leave their fields null.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RebateExchangeGrab extends BaseReturnData {

    /**
     * Both fields are package-private, so classes in this package can read them directly as well
     * as through the getters.
     */
    @SerializedName("show")
    String show;
    @SerializedName("status")
    String status;

    public String getShow() {
        return show;
    }

    public String getStatus() {
        return status;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "RebateExchangeGrab{" +
                ", status='" + status + '\'' +
                ", show='" + show + '\'' +
                '}';
    }
}
