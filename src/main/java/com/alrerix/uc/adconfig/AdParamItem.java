/*
 * One entry of the ad parameter list. Gson fills it from the code, config and part keys when
 * AdConfigResponse.getItems parses its list string, and each value stays a plain string.
 */
package com.alrerix.uc.adconfig;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class AdParamItem extends BaseReturnData {

    @SerializedName("code")
    private String code;
    @SerializedName("config")
    private String config;
    @SerializedName("part")
    private String part;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getCode() {
        return code;
    }

    public String getPart() {

        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
