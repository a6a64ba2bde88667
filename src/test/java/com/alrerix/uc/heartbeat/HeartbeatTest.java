package com.alrerix.uc.heartbeat;

import static org.junit.Assert.assertEquals;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * The online heartbeat: a report frame after login, the socket closed after logout.
 */
public class HeartbeatTest extends SdkTestCase {

    @Test
    public void heartbeatReportsAfterLoginAndStopsOnLogout() throws Exception {
        startAndLogin("hal");
        String rid = com.alrerix.uc.core.SdkSessionManager.getInstance().getUser().getUserId();
        stage.waitUntil("report frame", () -> server.frames.contains("type=report&userid=" + rid));
        assertEquals(1, server.openSockets());

        NativeSDK.logout();
        stage.waitUntil("socket closed", () -> server.openSockets() == 0);
    }
}
