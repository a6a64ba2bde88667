/*
 * Holds an ad configuration reply whose app_id, app_key, list and type keys Gson maps onto string
 * fields. The list key carries a JSON array encoded as a string, which getItems turns into
 * AdParamItem objects.
 */
package com.alrerix.uc.adconfig;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.in.task.BaseReturnData;
import com.alrerix.uc.net.NetworkClient;

import java.util.List;

public class AdConfigResponse extends BaseReturnData {

    @SerializedName("app_id")
    private String app_id;
    @SerializedName("app_key")
    private String app_key;
    @SerializedName("list")
    private String list;
    @SerializedName("type")
    private String type;

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    /**
     * Parses the stored list string again with the shared Gson instance on every call. A null or
     * empty list string returns null rather than an empty list.
     */
    public List<AdParamItem> getItems() {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        return NetworkClient.gson.fromJson(list, new TypeToken<List<AdParamItem>>() {
        }.getType());
    }

    public void setAppKey(String app_key) {
        this.app_key = app_key;
    }

    public String getAppKey() {
        return app_key;
    }

    public void setListJson(String list) {
        this.list = list;
    }

    public String getAppId() {
        return app_id;
    }

    public String getListJson() {
        return list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType2() {
        return type;
    }
}
