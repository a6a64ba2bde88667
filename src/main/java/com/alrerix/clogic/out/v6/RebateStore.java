/*
 * Models a store reply. It holds the opentime, closetime and storestatus strings, the storelist
 * value kept raw in storelistStr, and storelists, a typed list of Storelist items. Each item has
 * storeid, name, cost, level, desc, once, type, status, times and img. Gson fills the annotated
 * fields by key; storelists has no annotation, so it is set through setStorelists or by a JSON key
 * named storelists. Opening and closing times arrive as text and are never parsed or compared
 * here, so no time check happens in this class.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

import java.util.List;

public class RebateStore extends BaseReturnData {

    @SerializedName("opentime")
    String opentime;
    @SerializedName("closetime")
    String closetime;
    /**
     * The key storelist binds to storelistStr, while the typed list uses the separate name
     * storelists. The two therefore never map to the same JSON name, which Gson would reject when
     * building its field map.
     */
    @SerializedName("storelist")
    String storelistStr;
    @SerializedName("storestatus")
    String storestatus;


    /**
     * Package-private and unannotated; it stays null until set, and toString then prints
     * storelists=null.
     */
    List<Storelist> storelists;

    public String getClosetime() {
        return closetime;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getStorelistStr() {
        return storelistStr;
    }

    public List<Storelist> getStorelists() {
        return storelists;
    }

    public String getStorestatus() {
        return storestatus;
    }

    public void setClosetime(String closetime) {
        this.closetime = closetime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public void setStorelistStr(String storelistStr) {
        this.storelistStr = storelistStr;
    }

    public void setStorelists(List<Storelist> storelists) {
        this.storelists = storelists;
    }

    public void setStorestatus(String storestatus) {
        this.storestatus = storestatus;
    }

    /**
     * Leaves out storelistStr and shows the typed list.
     */
    @Override
    public String toString() {
        return "RebateStore{" +
                "opentime='" + opentime + '\'' +
                ", closetime='" + closetime + '\'' +
                ", storestatus='" + storestatus + '\'' +
                ", storelists=" + storelists +
                '}';
    }

    /**
     * One store item with ten string fields, each keyed exactly as its field name. Values such as
     * cost, level, once and times stay text, so they must be parsed before any numeric comparison:
     * compared as text, a cost of 100 sorts before 20.
     */
    public static class Storelist {
        @SerializedName("storeid")
        String storeid;
        @SerializedName("name")
        String name;
        @SerializedName("cost")
        String cost;
        @SerializedName("level")
        String level;
        @SerializedName("desc")
        String desc;
        @SerializedName("once")
        String once;
        @SerializedName("type")
        String type;
        @SerializedName("status")
        String status;
        @SerializedName("times")
        String times;
        /**
         * img holds whatever text the reply sends; this class checks no format.
         */
        @SerializedName("img")
        String img;

        public String getCost() {
            return cost;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getOnce() {
            return once;
        }

        public String getStatus() {
            return status;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getTimes() {
            return times;
        }

        public String getType() {
            return type;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnce(String once) {
            this.once = once;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Prints all ten values in declaration order, with null where a key was absent.
         */
        @Override
        public String toString() {
            return "Storelist{" +
                    "storeid='" + storeid + '\'' +
                    ", name='" + name + '\'' +
                    ", cost='" + cost + '\'' +
                    ", level='" + level + '\'' +
                    ", desc='" + desc + '\'' +
                    ", once='" + once + '\'' +
                    ", type='" + type + '\'' +
                    ", status='" + status + '\'' +
                    ", times='" + times + '\'' +
                    ", img='" + img + '\'' +
                    '}';
        }
    }
}
