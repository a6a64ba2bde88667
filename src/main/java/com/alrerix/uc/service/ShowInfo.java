/*
 * Gson model for the customer service response: info holds the text, and show holds, as a String,
 * whether the service centre is displayed.
 */
package com.alrerix.uc.service;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

/**
 * 客服信息
 */
public class ShowInfo extends BaseReturnData {

    @SerializedName("info")
    private String info;        //信息

    @SerializedName("show")
    private String show;        //客服中心是否展示

    public String getInfo() {
        return info;
    }

    public String getShow() {
        return show;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setShow(String show) {
        this.show = show;
    }

}
