/*
 * Gathers a user's rebate state from a reply. It holds the aliuser, timeout and cangetmoney
 * strings, plus the bonusalllist and moneylist values kept as raw text. Two typed lists,
 * allMoneyList of MoneyList and allBonusList of BonusAllList, have no annotation; they are filled
 * through their setters or by Gson keys with those exact names. Each BonusAllList in turn holds a
 * list of this class's nested BonusList entries, so the types nest from RebateUser to BonusAllList
 * to RebateUser.BonusList.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

import java.util.List;

public class RebateUser extends BaseReturnData {

    @SerializedName("aliuser")
    private String aliuser;
    @SerializedName("timeout")
    private String timeout;
    @SerializedName("cangetmoney")
    private String cangetmoney;
    /**
     * Typed counterparts of moneylist and bonusalllist. Nothing here converts between the raw and
     * typed forms, so the two can disagree if only one is set.
     */
    private List<MoneyList> allMoneyList;
    private List<BonusAllList> allBonusList;

    @SerializedName("bonusalllist")
    private String bonusalllist;
    /**
     * The key moneylist binds to a String, so its JSON value must be a string or primitive; an
     * array or object under this key makes Gson throw during parsing.
     */
    @SerializedName("moneylist")
    private String moneylist;


    public String getAliuser() {
        return aliuser;
    }

    public List<BonusAllList> getAllBonusList() {
        return allBonusList;
    }

    public List<MoneyList> getAllMoneyList() {
        return allMoneyList;
    }

    public String getBonusalllist() {
        return bonusalllist;
    }

    public String getCangetmoney() {
        return cangetmoney;
    }

    public String getMoneylist() {
        return moneylist;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setAliuser(String aliuser) {
        this.aliuser = aliuser;
    }

    public void setAllBonusList(List<BonusAllList> allBonusList) {
        this.allBonusList = allBonusList;
    }

    public void setAllMoneyList(List<MoneyList> allMoneyList) {
        this.allMoneyList = allMoneyList;
    }

    public void setBonusalllist(String bonusalllist) {
        this.bonusalllist = bonusalllist;
    }

    public void setCangetmoney(String cangetmoney) {
        this.cangetmoney = cangetmoney;
    }

    public void setMoneylist(String moneylist) {
        this.moneylist = moneylist;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    /**
     * Prints the typed lists and skips the raw bonusalllist and moneylist text.
     */
    @Override
    public String toString() {
        return "RebateUser{" +
                "aliuser='" + aliuser + '\'' +
                ", timeout='" + timeout + '\'' +
                ", cangetmoney='" + cangetmoney + '\'' +
                ", allMoneyList=" + allMoneyList +
                ", allBonusList=" + allBonusList +
                '}';
    }

    /**
     * A money value per type id, both kept as text; it extends BaseReturnData like the outer
     * class.
     */
    public static class MoneyList extends BaseReturnData{
        @SerializedName("typeid")
        String typeid;
        @SerializedName("money")
        String money;

        public String getMoney() {
            return money;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        @Override
        public String toString() {
            return "MoneyList{" +
                    "typeid='" + typeid + '\'' +
                    ", money='" + money + '\'' +
                    '}';
        }
    }


    /**
     * One bonus entry with seven string fields under matching keys; BonusAllList holds a list of
     * these in bonusAllLists.
     */
    public static class BonusList extends BaseReturnData{
        @SerializedName("bonus")
        String bonus;
        @SerializedName("money")
        String money;
        @SerializedName("desc")
        String desc;
        @SerializedName("level")
        String level;
        @SerializedName("once")
        String once;
        @SerializedName("status")
        String status;
        @SerializedName("times")
        String times;

        public String getBonus() {
            return bonus;
        }

        public String getDesc() {
            return desc;
        }

        public String getLevel() {
            return level;
        }

        public String getMoney() {
            return money;
        }

        public String getOnce() {
            return once;
        }

        public String getStatus() {
            return status;
        }

        public String getTimes() {
            return times;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setOnce(String once) {
            this.once = once;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        /**
         * Prints all seven values in declaration order, with null for absent keys.
         */
        @Override
        public String toString() {
            return "BonusList{" +
                    "bonus='" + bonus + '\'' +
                    ", money='" + money + '\'' +
                    ", desc='" + desc + '\'' +
                    ", level='" + level + '\'' +
                    ", once='" + once + '\'' +
                    ", status='" + status + '\'' +
                    ", times='" + times + '\'' +
                    '}';
        }
    }

}
