/*
 * Sets the server's timepoint to 1 so that timed reports come every second, waits for two
 * message/logsTimePoint calls, then logs out and checks that no more arrive.
 */
package com.alrerix.uc.piling;

import static org.junit.Assert.assertEquals;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

import java.time.Duration;

/**
 * The timed report: every timepoint seconds while logged in, none after logout.
 */
public class TimedReportTest extends SdkTestCase {

    @Test
    public void timedReportsRunWhileLoggedIn() throws Exception {
        server.settings.put("timepoint", "1");
        startAndLogin("lee");
        stage.waitUntil("two timed reports", () -> server.callsTo("message/logsTimePoint").size() >= 2);

        NativeSDK.logout();
        // The first 500 ms let a report already under way finish. Over the next 2.5 s, more than
        // two periods, the count must not grow.
        stage.pass(Duration.ofMillis(500));
        int reports = server.callsTo("message/logsTimePoint").size();
        stage.pass(Duration.ofMillis(2500));
        assertEquals(reports, server.callsTo("message/logsTimePoint").size());
    }
}
