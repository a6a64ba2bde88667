/*
 * Carries one purchase's product, player, role, server and channel details as strings, plus an int
 * status. It is filled either through the full constructor or field by field with setters. isValid
 * reports whether four key strings are present, and toString prints every field.
 */
package com.alrerix.sdk.entity;

import android.text.TextUtils;

public class SWPayEntity {

    private String productId;
    private String uid;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extraData;
    private String serverId;
    private String serverName;
    private String gamecno;
    private String channel;
    /**
     * The only int field. The full constructor leaves it out, so it stays 0 until setPaystatus is
     * called.
     */
    private int paystatus;
    private String vipLevel;
    private String balance;
    private String currency;
    private String productDesc;
    private String productName;

    /**
     * Leaves every string null and paystatus at 0, ready to be filled through the setters.
     */
    public SWPayEntity() {
    }

    /**
     * The parameters follow the field order with paystatus left out. All fifteen are strings, so
     * two neighbouring arguments passed in swapped positions still compile.
     */
    public SWPayEntity(String productId, String uid, String roleId, String roleName,
                       String roleLevel, String extraData, String serverId, String serverName,
                       String gamecno, String channel, String vipLevel, String balance,
                       String currency, String productDesc, String productName) {
        this.productId = productId;
        this.uid = uid;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extraData = extraData;
        this.serverId = serverId;
        this.serverName = serverName;
        this.gamecno = gamecno;
        this.channel = channel;
        this.vipLevel = vipLevel;
        this.balance = balance;
        this.currency = currency;
        this.productDesc = productDesc;
        this.productName = productName;
    }

    public String getBalance() {
        return balance;
    }

    public String getChannel() {
        return channel;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getGamecno() {
        return gamecno;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUid() {
        return uid;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing productId, uid, serverId or channel
     * makes this false. For example, all four set but channel equal to "" gives false. Strings
     * made only of spaces count as present, and the other twelve fields are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(channel);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    /**
     * There is no range check, so any int is stored as given.
     */
    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // A null string prints as null inside quotes, for example uid='null', so an unset value
        // looks the same as the literal text "null". paystatus prints without quotes.
        return "SWPayEntity{" +
                "productId='" + productId + '\'' +
                ", uid='" + uid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", extraData='" + extraData + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gamecno='" + gamecno + '\'' +
                ", channel='" + channel + '\'' +
                ", paystatus=" + paystatus +
                ", vipLevel='" + vipLevel + '\'' +
                ", balance='" + balance + '\'' +
                ", currency='" + currency + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }
}
