package com.alrerix.clogic.in.helper.marketad;

import static org.junit.Assert.assertTrue;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * The ad-attribution SDK that meta-data SW_ADSDK_NAME names: a new account's register and a
 * returning account's login reach the stand-in's adReport.
 */
public class ActionSdkTest extends SdkTestCase {

    @Test
    public void registerAndLoginReachAdReport() throws Exception {
        startAndLogin("kim");
        stage.waitUntil("register report", () -> server.callsTo("system/adReport").stream()
                .anyMatch(c -> "1".equals(c.params.get("eventtype"))));

        NativeSDK.logout();
        login("kim");
        stage.waitUntil("login report", () -> server.callsTo("system/adReport").stream()
                .anyMatch(c -> c.params.get("extend").contains("log_in")));
        assertTrue(server.callsTo("system/adReport").stream().allMatch(c -> "jrtt".equals(c.params.get("adtype"))));
    }
}
