/*
 * Response model for the init call. Gson fills four string fields: init status, status message,
 * the anti-addiction flag and an H5 login link. Each field has a getter.
 */
package com.alrerix.package_.event;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

public class InitReturnData extends BaseModel {
    @SerializedName("initstatus")
    public String initStatus;

    @SerializedName("initstatusmsg")
    public String initStatusMsg;

    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    @SerializedName("h5LoginLink")
    public String h5LoginLink;

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }
}
