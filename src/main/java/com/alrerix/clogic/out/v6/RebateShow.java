/*
 * Describes a rebate listing reply. It holds configNum and incomplete as strings, the rebateList
 * value kept raw in rebateListStr, and a typed list of RebateList entries, each with limit,
 * confid, typeid, timeout, amount, name, desc, limitall and status. The typed list field has no
 * annotation, so Gson binds it only from a JSON key spelled RebateList; otherwise it stays null
 * until setRebateList is called. All values remain strings, so any numeric use needs parsing by
 * the caller.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

import java.util.List;

public class RebateShow extends BaseReturnData {

    @SerializedName("configNum")
    String configNum;
    @SerializedName("incomplete")
    String incomplete;
    /**
     * The key rebateList maps to rebateListStr, so the JSON value must be a string or primitive
     * for Gson to bind it.
     */
    @SerializedName("rebateList")
    String rebateListStr;

    /**
     * The field and the nested class share the name RebateList. Inside this class, a bare
     * RebateList in a type position means the class, and in an expression it means the field, as
     * in setRebateList.
     */
    List<RebateList> RebateList;

    public String getConfigNum() {
        return configNum;
    }

    public String getIncomplete() {
        return incomplete;
    }

    public List<RebateList> getRebateList() {
        return RebateList;
    }

    public String getRebateListStr() {
        return rebateListStr;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public void setIncomplete(String incomplete) {
        this.incomplete = incomplete;
    }

    public void setRebateList(List<RebateList> rebateList) {
        // Assigns the field without this. It works because the parameter is spelled rebateList
        // with a lower-case r, which keeps it distinct from the field.
        RebateList = rebateList;
    }

    public void setRebateListStr(String rebateListStr) {
        this.rebateListStr = rebateListStr;
    }

    /**
     * One configured rebate entry. Every key maps to a field of the same name, and status is
     * stored as given, with no check against any set of values.
     */
    public static class RebateList {

        @SerializedName("limit")
        String limit;
        @SerializedName("confid")
        String confid;
        @SerializedName("typeid")
        String typeid;
        @SerializedName("timeout")
        String timeout;
        @SerializedName("amount")
        String amount;
        @SerializedName("name")
        String name;
        @SerializedName("desc")
        String desc;
        @SerializedName("limitall")
        String limitall;
        @SerializedName("status")
        String status;

        public String getAmount() {
            return amount;
        }

        public String getConfid() {
            return confid;
        }

        public String getDesc() {
            return desc;
        }

        public String getLimit() {
            return limit;
        }

        public String getLimitall() {
            return limitall;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getTimeout() {
            return timeout;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setConfid(String confid) {
            this.confid = confid;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public void setLimitall(String limitall) {
            this.limitall = limitall;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        /**
         * Prints confid first and limit, limitall and timeout last, an order that differs from the
         * field declarations.
         */
        @Override
        public String toString() {
            return "RebateList{" +
                    "confid='" + confid + '\'' +
                    ", typeid='" + typeid + '\'' +
                    ", amount='" + amount + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", status='" + status + '\'' +
                    ", limit='" + limit + '\'' +
                    ", limitall='" + limitall + '\'' +
                    ", timeout='" + timeout + '\'' +
                    '}';
        }
    }

    /**
     * Shows configNum, incomplete and the typed list, but not rebateListStr.
     */
    @Override
    public String toString() {
        return "RebateShow{" +
                "configNum='" + configNum + '\'' +
                ", incomplete='" + incomplete + '\'' +
                ", RebateList=" + RebateList +
                '}';
    }
}
