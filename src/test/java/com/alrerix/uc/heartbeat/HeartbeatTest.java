package com.alrerix.uc.heartbeat;

import static org.junit.Assert.assertEquals;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

import java.time.Duration;

/**
 * The online heartbeat: a report frame after login, one socket after a second login, the socket
 * closed after logout.
 */
public class HeartbeatTest extends SdkTestCase {

    @Test
    public void heartbeatReportsAfterLoginAndStopsOnLogout() throws Exception {
        startAndLogin("hal");
        String rid = com.alrerix.uc.core.SdkSessionManager.getInstance().getUser().getUserId();
        stage.waitUntil("report frame", () -> server.frames.contains("type=report&userid=" + rid));
        assertEquals(1, server.openSockets());

        // Logging in again without a logout keeps the one heartbeat.
        NativeSDK.login();
        stage.waitUntil("second onLogin", () -> countScripts("onLogin(") == 2);
        stage.pass(Duration.ofSeconds(1));
        assertEquals(1, server.openSockets());

        NativeSDK.logout();
        stage.waitUntil("socket closed", () -> server.openSockets() == 0);
    }
}
