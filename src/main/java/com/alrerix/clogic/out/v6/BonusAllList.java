/*
 * Holds one group of bonuses that Gson reads from a response. It has a type id and a type name,
 * the bonus entries as raw text under the key bonuslist, and a typed list of RebateUser.BonusList
 * entries. Nothing in the class turns the raw text into the list. That list is filled by its
 * setter, or by Gson from a JSON key named bonusAllLists, because the field carries no
 * SerializedName annotation.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

import java.util.List;

public class BonusAllList extends BaseReturnData {

    @SerializedName("typeid")
    String typeid;
    @SerializedName("typename")
    String typename;
    @SerializedName("bonuslist")
    String bonuslist;

    private List<RebateUser.BonusList> bonusAllLists;

    public List<RebateUser.BonusList> getBonusAllLists() {
        return bonusAllLists;
    }

    public String getBonuslist() {
        return bonuslist;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setBonusAllLists(List<RebateUser.BonusList> bonusAllLists) {
        this.bonusAllLists = bonusAllLists;
    }

    public void setBonuslist(String bonuslist) {
        this.bonuslist = bonuslist;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    /**
     * Prints the typed list but not the raw bonuslist text.
     */
    @Override
    public String toString() {
        return "BonusAllList{" +
                "typeid='" + typeid + '\'' +
                ", typename='" + typename + '\'' +
                ", bonusAllLists=" + bonusAllLists +
                '}';
    }
}
