package com.alrerix.clogic.in.task;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the server's reply models: NetworkClient puts the reply's "msg" into each data object.
 */
public class BaseReturnData {

    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
