package com.alrerix.sdk.entity;

/**
 * An SDK failure handed to the game: a code and a message.
 */
public class SWError {
    private int code;
    private String msg;

    public SWError() {
    }

    public SWError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "SWError{code=" + code + ", msg='" + msg + "'}";
    }
}
