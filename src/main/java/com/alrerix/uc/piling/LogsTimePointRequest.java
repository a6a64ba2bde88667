/*
 * Builds a time-point log request sent to the common URL with ct=message&ac=logsTimePoint. It
 * carries a point label, three orientation angle strings and the stored user id, plus the current
 * session role's details when a role exists. SensorPilingHelper creates one per report, with the
 * point "online" and its latest angles.
 */
package com.alrerix.uc.piling;

import android.content.Context;

import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class LogsTimePointRequest extends BaseRequest {

    /**
     * Fixed at construction. The helper passes azimuth, pitch and roll in degrees as heading, tilt
     * and roll.
     */
    private final String point;
    private final String sensorHeading;
    private final String sensorTilt;
    private final String sensorRoll;

    public LogsTimePointRequest(Context activity, String point, String sensorHeading,
                                String sensorTilt, String sensorRoll) {
        super(activity);
        this.point = point;
        this.sensorHeading = sensorHeading;
        this.sensorTilt = sensorTilt;
        this.sensorRoll = sensorRoll;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap paramMap = super.buildParams();
        paramMap.putIfNotEmpty("rid", SpUtil.getUserId(context));
        paramMap.putIfNotEmpty("point", point);
        paramMap.putIfNotEmpty("sensorheading", sensorHeading);
        paramMap.putIfNotEmpty("sensortilt", sensorTilt);
        paramMap.putIfNotEmpty("sensorroll", sensorRoll);
        // The role is read from the session when the params are built, so a role set after
        // construction still appears. With no role, none of the six role keys are added.
        SWRoleEntity swRoleEntity = SdkSessionManager.getInstance().getRole();
        if (swRoleEntity != null) {
            paramMap.putIfNotEmpty("roleid", swRoleEntity.getRoleId());
            paramMap.putIfNotEmpty("rolename", swRoleEntity.getRoleName());
            paramMap.putIfNotEmpty("rolelevel", swRoleEntity.getRoleLevel());
            paramMap.putIfNotEmpty("serverid", swRoleEntity.getServerId());
            paramMap.putIfNotEmpty("servername", swRoleEntity.getServerName());
            paramMap.putIfNotEmpty("viplevel", swRoleEntity.getVipLevel());
        }
        return paramMap;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=message&ac=logsTimePoint");
    }

    @Override
    public String toString() {
        // The user id is read again here rather than stored, so the text shows the id that
        // buildParams would read at this moment.
        String rid = SpUtil.getUserId(context);
        return "LogsTimePointRequest{" +
                "point='" + point + '\'' +
                ", sensorHeading='" + sensorHeading + '\'' +
                ", sensorTilt='" + sensorTilt + '\'' +
                ", sensorRoll='" + sensorRoll + '\'' +
                ", rid='" + rid + '\'' +
                '}';
    }
}
