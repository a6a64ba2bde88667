package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void startShowsConsentThenInitReachesDispatcher() throws Exception {
        Stage stage = new Stage();
        stage.start();

        JSONObject meta = new JSONObject(NativeSDK.getMeteData());
        assertEquals(1, meta.getInt("PF_ID"));
        assertEquals(2, meta.getInt("CHANNEL"));
        assertEquals(3, meta.getInt("SUBCHANNEL"));
        assertEquals("https://agreements.example/UserAgreement.html", meta.getString("SW_UserAgreement"));
        assertEquals("https://agreements.example/PrivacyPolicy.html", meta.getString("SW_PrivacyPolicy"));

        stage.click("确定");
        stage.waitUntil("init", () -> !server.callsTo("system/init").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("xqx-test").stream().anyMatch(l -> l.msg.equals("SdkDispatcher: init")));
    }
}
