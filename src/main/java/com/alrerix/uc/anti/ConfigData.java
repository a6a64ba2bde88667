/*
 * Gson-bound response model holding three integer settings read from the keys offline, show and
 * time; a field stays 0 when its key is absent.
 */
package com.alrerix.uc.anti;

import com.google.gson.annotations.SerializedName;

import com.alrerix.clogic.in.task.BaseReturnData;

public class ConfigData extends BaseReturnData {

    @SerializedName("offline")
    private int offline;

    @SerializedName("show")
    private int show;

    @SerializedName("time")
    private int time;

    public void setTime(int time) {
        this.time = time;
    }

    public int getOffline() {
        return offline;
    }

    public int getTime() {
        return time;
    }

    public int getShow() {
        return show;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
