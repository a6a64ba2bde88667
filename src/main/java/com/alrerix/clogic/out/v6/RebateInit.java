/*
 * Gson target for an initial rebate reply. It holds the content text, the rebateType value kept as
 * a raw string in rebateTypes, and rebateTypeList, a typed list of RebateType entries. The JSON
 * key rebateType maps to the field rebateTypes, so renaming the field leaves the wire key
 * unchanged, but editing the annotation changes it. The list has no annotation; it is filled by
 * its setter, or by Gson when the JSON has a key named rebateTypeList.
 */
package com.alrerix.clogic.out.v6;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

import java.util.List;

public class RebateInit extends BaseReturnData {

    @SerializedName("content")
    private String content;
    /**
     * Singular key, plural field: the annotation is what ties the two together.
     */
    @SerializedName("rebateType")
    private String rebateTypes;
    private List<RebateType> rebateTypeList;

    public String getContent() {
        return content;
    }

    public List<RebateType> getRebateTypeList() {
        return rebateTypeList;
    }

    public String getRebateTypes() {
        return rebateTypes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRebateTypeList(List<RebateType> rebateTypeList) {
        this.rebateTypeList = rebateTypeList;
    }

    public void setRebateTypes(String rebateTypes) {
        this.rebateTypes = rebateTypes;
    }

    /**
     * Leaves out the raw rebateTypes text and shows the typed list instead.
     */
    @Override
    public String toString() {
        return "RebateInit{" +
                "content='" + content + '\'' +
                ", rebateTypeList=" + rebateTypeList +
                '}';
    }

    /**
     * Each entry carries five strings under the keys typeid, typename, typesort, typetype and
     * store, and also extends BaseReturnData like the outer class. typesort stays text, so sorting
     * by it needs a numeric parse: compared as text, 10 sorts before 9.
     */
    public static class RebateType extends BaseReturnData {

        @SerializedName("typeid")
        String typeid;
        @SerializedName("typename")
        String typename;
        @SerializedName("typesort")
        String typesort;
        @SerializedName("typetype")
        String typetype;
        @SerializedName("store")
        String store;


        public String getStore() {
            return store;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }

        public String getTypesort() {
            return typesort;
        }

        public String getTypetype() {
            return typetype;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public void setTypesort(String typesort) {
            this.typesort = typesort;
        }

        public void setTypetype(String typetype) {
            this.typetype = typetype;
        }

        /**
         * Prints all five values in declaration order, with null for any key the reply lacked.
         */
        @Override
        public String toString() {
            return "RebateType{" +
                    "typeid='" + typeid + '\'' +
                    ", typename='" + typename + '\'' +
                    ", typesort='" + typesort + '\'' +
                    ", typetype='" + typetype + '\'' +
                    ", store='" + store + '\'' +
                    '}';
        }
    }
}
