/*
 * Gson model for one gift pack in the user gift list. The giftid, name, num and content JSON keys
 * fill String fields, so the count in num arrives as text.
 */
package com.alrerix.uc.gift;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

/**
 * 游戏礼包
 */
public class Gift extends BaseReturnData {

    @SerializedName("giftid")
    private String giftid;          //礼包id

    @SerializedName("name")
    private String name;            //礼包名称

    @SerializedName("num")
    private String num;             //礼包数量

    @SerializedName("content")
    private String content;         //礼包描述

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * The accessors spell the id as GiftId while the JSON key is giftid; only the SerializedName
     * annotation controls parsing.
     */
    public String getGiftId() {
        return giftid;
    }

    public String getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public void setGiftId(String giftid) {
        this.giftid = giftid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

}
