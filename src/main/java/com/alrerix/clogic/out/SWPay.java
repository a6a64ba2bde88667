/*
 * Holds one purchase as the game hands it over: role, server, product and order values, all as
 * strings, plus an Android Context. Setters fill it and getters read it back, and toString renders
 * everything except the context for logging.
 */
package com.alrerix.clogic.out;

import android.content.Context;

/**
 * A payment as the SDK carries it from the game's order to the pay screens.
 */
public class SWPay {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Level and VIP are strings, not numbers, so whatever text the game sets is kept as is, with
     * no parsing or range check.
     */
    private String level;
    private String vip;
    /**
     * Balance, currency and price (below) have setters but no getters, so toString is the only
     * code in this class that reads them.
     */
    private String balance;
    private String currency;
    private String productId;
    private String productName;
    private String productDesc;
    private String orderId;
    private String extraData;
    private String price;
    private String channel;
    /**
     * The context is the one field left out of toString, so a logged SWPay never prints a Context
     * object.
     */
    private Context context;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the reference it is given; nothing here checks it for null.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order and prints an unset one as "null", for example
        // "SWPay{roleId=r1, roleName=null, ...}"; the output can't be parsed back, since values
        // that contain ", " or "=" aren't escaped.
        return "SWPay{" + "roleId=" + roleId + ", " + "roleName=" + roleName + ", " + "serverId=" + serverId + ", " + "serverName=" + serverName + ", " + "level=" + level + ", " + "vip=" + vip + ", " + "balance=" + balance + ", " + "currency=" + currency + ", " + "productId=" + productId + ", " + "productName=" + productName + ", " + "productDesc=" + productDesc + ", " + "orderId=" + orderId + ", " + "extraData=" + extraData + ", " + "price=" + price + ", " + "channel=" + channel + "}";
    }
}
