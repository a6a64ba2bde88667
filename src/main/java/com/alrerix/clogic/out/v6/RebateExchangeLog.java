/*
 * Holds an exchange log reply. Gson puts the value under the key exchangeLog into exchangeLogStr
 * as text, while exchangeLogList holds ExchangeLog entries, each with status, amount, datetime and
 * desc strings. The class does no parsing of its own, so the list stays null until its setter is
 * called or Gson finds a key named exchangeLogList. toString shows only the list, so a reply whose
 * log exists only as the string prints exchangeLogList=null.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

import java.util.List;

public class RebateExchangeLog extends BaseReturnData {

    List<ExchangeLog> exchangeLogList;
    /**
     * Gson binds this as a String, so the exchangeLog value must be a JSON string or primitive; an
     * array under this key makes parsing throw.
     */
    @SerializedName("exchangeLog")
    String exchangeLogStr;

    public List<ExchangeLog> getExchangeLogList() {
        return exchangeLogList;
    }

    public String getExchangeLogStr() {
        return exchangeLogStr;
    }

    public void setExchangeLogList(List<ExchangeLog> exchangeLogList) {
        this.exchangeLogList = exchangeLogList;
    }

    public void setExchangeLogStr(String exchangeLogStr) {
        this.exchangeLogStr = exchangeLogStr;
    }

    @Override
    public String toString() {
        return "RebateExchangeLog{" +
                "exchangeLogList=" + exchangeLogList +
                '}';
    }

    /**
     * One log row; amount and datetime are kept as unparsed text, exactly as received.
     */
    public static class ExchangeLog {
        @SerializedName("status")
        String status;
        @SerializedName("amount")
        String amount;
        @SerializedName("datetime")
        String datetime;
        @SerializedName("desc")
        String desc;

        public String getAmount() {
            return amount;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatus() {
            return status;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "exchangeLog{" +
                    "status='" + status + '\'' +
                    ", amount='" + amount + '\'' +
                    ", datetime='" + datetime + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }
}
