/*
 * Holds a gift code reply: the giftList value as raw text in giftListStr, and a typed list of
 * GiftList entries, each with name, code and datetime strings. The annotation maps the JSON key
 * giftList to the field giftListStr. giftLists carries no annotation and is filled by setGiftLists
 * or by a JSON key named giftLists.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

import java.util.List;

public class RebateStoreCode extends BaseReturnData {

    @SerializedName("giftList")
    String giftListStr;
    List<GiftList> giftLists;

    public String getGiftListStr() {
        return giftListStr;
    }

    public List<GiftList> getGiftLists() {
        return giftLists;
    }

    public void setGiftListStr(String giftListStr) {
        this.giftListStr = giftListStr;
    }

    public void setGiftLists(List<GiftList> giftLists) {
        this.giftLists = giftLists;
    }

    /**
     * Prints only the typed list, so giftListStr never appears in the output.
     */
    @Override
    public String toString() {
        return "RebateStoreCode{" +
                "giftLists=" + giftLists +
                '}';
    }

    /**
     * One gift entry; datetime is kept as received, with no date parsing or time zone handling.
     */
    public static class GiftList {
        @SerializedName("name")
        String name;
        @SerializedName("code")
        String code;
        @SerializedName("datetime")
        String datetime;

        public String getCode() {
            return code;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "GiftList{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", datetime='" + datetime + '\'' +
                    '}';
        }
    }

}
