/*
 * Pairs a string value with an int type tag, whose three allowed values 0, 1 and 2 are named by
 * the constants.
 */
package com.alrerix.uc.model;

/**
 * 带类型标记的字符串值，通过不同的type来区分
 */
public class TypedValue2 {
    public int type;//0，1，2
    public String value;

    public TypedValue2(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
}
