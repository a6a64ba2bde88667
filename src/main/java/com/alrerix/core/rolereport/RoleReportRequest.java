/*
 * Reports a role event to the role controller. The constructor stores the role and copies its
 * report type. getRequestUrl turns that type into the create, login or level action, and
 * buildParams sends the user id with the role's id, name, level, VIP level, server id and server
 * name.
 */
package com.alrerix.core.rolereport;

import android.app.Activity;

import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.SharedPrefHelper;

/**
 * 提交角色
 */
public class RoleReportRequest extends BaseRequest {
    public final SWRole role;
    public final int reportType;

    public RoleReportRequest(Activity activity, SWRole data) {
        super(activity);
        role = data;
        // The type is copied once here, so the URL follows the role's type at construction time; a
        // null role throws on this line.
        reportType = role.getReportType();
    }

    @Override
    public String getRequestUrl() {
        String baseUrl = getBaseUrl();
        /**
         * 1表示角色创建
         * 2表示角色登录
         * 3表示角色等级更新
         */
        if (reportType == 1) {
            baseUrl = baseUrl.concat("ct=role&ac=create");
        } else if (reportType == 2) {
            baseUrl = baseUrl.concat("ct=role&ac=login");
        } else if (reportType == 3) {
            baseUrl = baseUrl.concat("ct=role&ac=level");
        }
        // A type other than 1, 2 or 3 leaves the base URL without any action.
        return baseUrl;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();

        SWUser currentUser = SdkSession.getInstance().getCurrentUser();
        String storedUserId = SharedPrefHelper.getStoredUserId(context);
        String userId = currentUser != null ? currentUser.getUserId() : storedUserId;
        params.put("rid", userId);
        params.put("roleid", role.getRoleId());
        params.put("rolename", role.getRoleName());
        params.put("rolelevel", role.getLevel());
        params.put("serverid", role.getServerId());
        params.put("servername", role.getServerName());
        params.put("viplevel", role.getVip());
        return params;
    }

}
