/*
 * Starts the game twice against the same server. The first start asks for device consent and only
 * inits after it; the second skips consent and inits again but does not activate a second time.
 */
package com.alrerix.clogic.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alrerix.uc.core.SdkSessionManager;
import com.cocos.game.SdkTestCase;
import com.cocos.game.Stage;

import org.junit.Test;

/**
 * Init through the default SDK: consent on the first start, init and activation at the stand-in.
 */
public class InitTest extends SdkTestCase {

    @Test
    public void firstStartAsksConsentThenInitsAndActivatesOnce() {
        stage.start();
        assertTrue(stage.shows("设备权限"));
        // Before consent is given, nothing reaches system/init.
        assertTrue(server.callsTo("system/init").isEmpty());

        stage.click("确定");
        stage.waitUntil("init", () -> logged("JL_NativeSDK", "init_success"));
        waitForCall("system/activate");
        assertNotNull(SdkSessionManager.getInstance().getUiConfig());

        // The second Stage shares the server and whatever the first start persisted, which is why
        // consent is not asked again and activation stays at one call.
        Stage again = new Stage();
        again.start();
        assertFalse(again.shows("设备权限"));
        again.waitUntil("second init", () -> server.callsTo("system/init").size() == 2);
        assertEquals(1, server.callsTo("system/activate").size());
    }
}
