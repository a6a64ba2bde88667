package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.SdkTestCase;

import org.junit.Test;

import standin.StandInServer;

/**
 * The game's events reach adReport; a login event goes as the login event type.
 */
public class EventReportTest extends SdkTestCase {

    @Test
    public void gameEventsReachAdReport() throws Exception {
        startAndLogin("max");
        EventReportSdk.getInstance().achieve_success("boss", 3, "a1");
        // Polls the recorded calls until one adReport call's extend text contains the event name.
        stage.waitUntil("event report", () -> server.callsTo("system/adReport").stream()
                .anyMatch(c -> c.params.get("extend").contains("achieve_success")));
        EventReportSdk.getInstance().log_in();
        stage.waitUntil("login event", () -> server.callsTo("system/adReport").stream()
                .anyMatch(c -> c.params.get("extend").contains("onEventV3(\"log_in\"")));
        // Picks the first adReport call that carries the login event; the wait above ensures it
        // exists, so get() doesn't throw.
        StandInServer.Call login = server.callsTo("system/adReport").stream()
                .filter(c -> c.params.get("extend").contains("onEventV3(\"log_in\"")).findFirst().get();
        // The event type is compared as the string "3", as the request sends it.
        assertEquals("3", login.params.get("eventtype"));
        assertTrue(login.params.get("extend").startsWith("登录事件"));
    }
}
