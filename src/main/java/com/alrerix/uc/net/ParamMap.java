/*
 * A HashMap of string parameters whose putIfNotEmpty drops null or empty values.
 */
package com.alrerix.uc.net;

import android.text.TextUtils;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {

    private static final long serialVersionUID = -3073485774082181645L;

    /**
     * Returns the key's previous value, or null, when the value is stored, and "" when it is
     * skipped.
     */
    public String putIfNotEmpty(String key, String value) {

        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }

}
