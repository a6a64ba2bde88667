/*
 * Holds two init settings: a debug flag that defaults to false and a gift notify URL that stays
 * null until it is set.
 */
package com.alrerix.sdk.entity;

public class SWInitEntity {
    private boolean isDebug;

    private String giftNotifyUrl;

    public String getGiftNotifyUrl() {
        return giftNotifyUrl;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setGiftNotifyUrl(String giftNotifyUrl) {
        this.giftNotifyUrl = giftNotifyUrl;
    }
}
