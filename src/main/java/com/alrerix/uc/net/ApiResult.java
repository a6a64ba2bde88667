/*
 * Holds one API response as plain mutable fields: a result code, an HTTP status code, a message
 * and a JSON data object, each set and read through its own setter and getter.
 */
package com.alrerix.uc.net;

import org.json.JSONObject;

public class ApiResult {

    private int resultCode;
    private int statusCode;
    private String message;
    /**
     * Stays null until setData is called.
     */
    private JSONObject data;


    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public JSONObject getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
