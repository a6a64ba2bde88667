/*
 * Carries one role report: an int report type and the role's server, level and wealth values, all
 * as strings. Callers set the fields and read back the ones that have getters.
 */
package com.alrerix.clogic.out;

/**
 * A role report: its type (1 create, 2 login, 3 level) and the role's values.
 */
public class SWRole {
    /**
     * An int field defaults to 0, so a report whose type is never set carries 0, which is none of
     * the listed types.
     */
    private int reportType;
    private String roleId;
    private String roleName;
    private String roleCreateTime;
    private String serverId;
    private String serverName;
    private String level;
    private String vip;
    /**
     * Power, balance and currency (below) have setters but no getters in this class.
     */
    private String power;
    private String balance;
    private String currency;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        // The creation time is a string, so its format is whatever the caller passes.
        this.roleCreateTime = roleCreateTime;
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

    public void setPower(String power) {
        this.power = power;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
