/*
 * Gson model that pairs the hid value with a rebate status read from rebatestatus. Both stay
 * strings and are null when missing.
 */
package com.alrerix.core.rebate;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

public class RebateData  extends BaseModel {
    @SerializedName("hid")
    public String hid;
    @SerializedName("rebatestatus")
    public String rebateStatus;


    public String getHid() {
        return hid;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }
}
