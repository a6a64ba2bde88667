/*
 * Holds one game role's identity, server, level, money and power details as strings. It has
 * getters and setters, a clone that copies all twelve fields, and a toString that lists them.
 */
package com.alrerix.sdk.entity;

public class SWRoleEntity implements Cloneable {
    private String roleId;//角色ID
    private String roleName;// 角色名字
    private String roleLevel;//等级
    private String serverId;//区服ID
    private String serverName;//区服名字
    private String vipLevel;// vip等级
    private String type;//类型
    private String userId;//玩家ID
    private String roleCreateTime;//角色创建日期
    private String balance;//玩家余额
    private String currency;//玩家货币
    private String power;// 战力

    /**
     * Returns Object, so callers must cast the result to SWRoleEntity. Object.clone makes a
     * shallow copy, and since every field is an immutable String, calling setters on the copy
     * never changes the original.
     */
    @Override
    public Object clone() {
        SWRoleEntity o = null;
        try {
            o = (SWRoleEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // handled below by copying the fields one by one
        }
        // If super.clone gave nothing, a new instance receives each of the twelve fields through
        // its setter, so both paths produce the same values.
        if (o == null) {
            o = new SWRoleEntity();
            o.setUserId(userId);
            o.setRoleId(roleId);
            o.setRoleLevel(roleLevel);
            o.setRoleName(roleName);
            o.setServerId(serverId);
            o.setServerName(serverName);
            o.setType(type);
            o.setVipLevel(vipLevel);
            o.setRoleCreateTime(roleCreateTime);
            o.setBalance(balance);
            o.setCurrency(currency);
            o.setPower(power);
        }
        return o;
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPower() {
        return power;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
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

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * The creation time is kept as a plain string and never parsed, so its format is whatever the
     * caller supplies.
     */
    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    /**
     * The type is free text with no check, so any string, including null, is stored.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // The fields print in declaration order, and a null prints as 'null' in quotes, just like
        // a field that holds the string "null".
        return "SWRoleEntity{" + "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", type='" + type + '\'' +
                ", userId='" + userId + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", balance='" + balance + '\'' +
                ", currency='" + currency + '\'' +
                ", power='" + power + '\'' +
                '}';
    }
}
