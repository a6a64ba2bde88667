/*
 * Makes the server answer init with status "0" and a message, then checks that the JL_NativeSDK
 * log shows the failure and the message, that the message is toasted, and that no success is
 * logged.
 */
package com.alrerix.clogic.in;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * An init the server refuses fails with the server's message.
 */
public class InitRefusedTest extends SdkTestCase {

    @Test
    public void refusedInitFailsWithTheServersMessage() {
        server.settings.put("initstatus", "0");
        server.settings.put("initstatusmsg", "游戏维护中");
        stage.start();
        // Init waits for the consent dialog, so it is accepted first.
        stage.click("确定");
        stage.waitUntil("init failure", () -> logged("JL_NativeSDK", "init_fail"));
        assertTrue(logged("JL_NativeSDK", "游戏维护中"));
        assertTrue(stage.newToasts().contains("游戏维护中"));
        assertFalse(logged("JL_NativeSDK", "init_success"));
    }
}
