/*
 * Gson model for a user's age data: the verification state, the adult flag and the age in whole
 * years. All three are read as ints, so a missing key leaves 0.
 */
package com.alrerix.core.realname;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

/**
 * 用户年龄信息数据
 */
public class UserAgeInfo extends BaseModel {
    @SerializedName("state")
    public int state;//	实名认证状态
    @SerializedName("adult")
    public int adult;//成人标识
    @SerializedName("age")
    public int age;//	周岁年龄

    public int getState() {
        return state;
    }

    public int getAdult() {
        return adult;
    }

    public int getAge() {
        return age;
    }

}
