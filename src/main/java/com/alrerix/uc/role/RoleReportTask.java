/*
 * Reports a role event (create, login or level-up) to the common base URL, choosing the event from
 * the role's report type, which is read once in the constructor.
 */
package com.alrerix.uc.role;

import android.app.Activity;

import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

/**
 * 上报角色创建、角色升级，角色登陆
 */
public class RoleReportTask extends BaseRequest {

    private final SWRole role;
    /**
     * Copied at construction, so changing the role's report type afterwards does not change the
     * endpoint.
     */
    private final int reportType;

    public RoleReportTask(Activity activity, SWRole role) {
        super(activity);
        this.role = role;
        reportType = role.getReportType();
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap map = super.buildParams();
        SWUser user = SdkSessionManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // Prefers the session user's id and falls back to the id from SpUtil when there is no
        // session user; the SpUtil lookup runs either way.
        map.putIfNotEmpty("rid", user != null ? user.getUserId() : userId);
        map.putIfNotEmpty("roleid", role.getRoleId());
        map.putIfNotEmpty("rolename", role.getRoleName());
        map.putIfNotEmpty("rolelevel", role.getLevel());
        map.putIfNotEmpty("serverid", role.getServerId());
        map.putIfNotEmpty("servername", role.getServerName());

        map.putIfNotEmpty("viplevel", role.getVip());
        return map;
    }

    @Override
    public String getUrl() {
        String url = getCommonUrl();
        // 1 maps to create, 2 to login and 3 to level; any other value leaves the bare common URL
        // with no ct or ac appended.
        if (reportType == 1) {
            url = url.concat("ct=role&ac=create");
        } else if (reportType == 2) {
            url = url.concat("ct=role&ac=login");
        } else if (reportType == 3) {
            url = url.concat("ct=role&ac=level");
        }
        return url;
    }

}
