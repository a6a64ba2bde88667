/*
 * Sends four role events for one role through NativeSDK and waits for the server call each makes:
 * create, enter game, level up and a scenario report. The scenario JSON adds TYPE "2" and goes to
 * role/login, which brings that endpoint's count to two. The level-up's params are then checked
 * field by field against the JSON that was sent.
 */
package com.alrerix.uc.role;

import static org.junit.Assert.assertEquals;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

import java.util.Map;

/**
 * Role reports: each notify call reaches the stand-in as its role report, the scenario report
 * under the type its JSON names.
 */
public class RoleReportTest extends SdkTestCase {
    /**
     * Role JSON template: the first %s is ROLE_LEVEL, and the second is added inside the object,
     * either empty or an extra field such as ,"TYPE":"2".
     */
    private static final String ROLE = "{\"ROLE_ID\":\"r7\",\"ROLE_NAME\":\"剑客\",\"ROLE_LEVEL\":\"%s\","
            + "\"VIP_LEVEL\":\"2\",\"SERVER_ID\":\"s3\",\"SERVER_NAME\":\"三区\",\"BALANCE\":\"100\","
            + "\"CURRENCY\":\"元宝\",\"UID\":\"u7\",\"POWER\":\"999\"%s}";

    @Test
    public void notifyCallsReachTheStandInAsRoleReports() throws Exception {
        startAndLogin("jay");
        NativeSDK.notifyCreateRole(String.format(ROLE, "1", ""));
        waitForCall("role/create");
        NativeSDK.notifyEnterGame(String.format(ROLE, "1", ""));
        waitForCall("role/login");
        NativeSDK.notifyLvUp(String.format(ROLE, "12", ""));
        waitForCall("role/level");
        NativeSDK.notifyScenesData(String.format(ROLE, "12", ",\"TYPE\":\"2\""));
        stage.waitUntil("scenario report", () -> server.callsTo("role/login").size() == 2);

        // Upper-case JSON keys arrive as lower-case params, so ROLE_ID r7 becomes roleid r7.
        Map<String, String> level = server.callsTo("role/level").get(0).params;
        assertEquals("r7", level.get("roleid"));
        assertEquals("剑客", level.get("rolename"));
        assertEquals("12", level.get("rolelevel"));
        assertEquals("s3", level.get("serverid"));
        assertEquals("三区", level.get("servername"));
        assertEquals("2", level.get("viplevel"));
    }
}
