/*
 * Maps a product entry from JSON through Gson. The keys productid, productname, price and param
 * land in camel-case fields, all kept as strings, so price is text and any number parsing is up to
 * callers.
 */
package com.alrerix.core.product;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

public class ProductData extends BaseModel {
    @SerializedName("productid")
    public String productId;
    @SerializedName("productname")
    public String productName;
    @SerializedName("price")
    public String price;
    @SerializedName("param")
    public String param;

    public String getParam() {
        return param;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }
}
