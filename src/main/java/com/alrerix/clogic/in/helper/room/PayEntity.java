/*
 * Room row for one pending order: who placed it, its id, price and pay type, keyed by a generated
 * id.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One order kept until its pay status is known.
 */
@Entity(tableName = "SWPayTable")
public class PayEntity {
    /**
     * An id of 0 on insert lets Room assign the next id. A non-zero id makes PayDao's REPLACE
     * overwrite that row.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String userId;
    private String orderId;
    /**
     * Price is stored as text, exactly as given.
     */
    private String price;
    private String payType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Prints every column, the user and order ids included.
        return "PayEntity{id=" + id + ", userId='" + userId + "', orderId='" + orderId
                + "', price='" + price + "', payType='" + payType + "'}";
    }
}
