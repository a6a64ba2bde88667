package com.alrerix.uc.playtime;

import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * Play-time control after a real name is entered: a forced offline shows its notice, whose
 * "切换账号" logs the player out.
 */
public class PlayTimeTest extends SdkTestCase {

    @Test
    public void offlineAnswerShowsTheNoticeAndLogsOut() throws Exception {
        server.settings.put("isantiaddiction", "1");
        server.settings.put("offline", "1");
        startAndLogin("gus");
        stage.type(0, "李四");
        stage.type(1, "110101201001011234");
        stage.click("认证");
        waitForCall("user/onlineVerify");
        stage.waitUntil("offline notice", () -> stage.shows("已被强制下线"));

        stage.click("切换账号");
        stage.waitUntil("onLogout", () -> scriptsContain("onLogout()"));
    }
}
