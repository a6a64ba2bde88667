/*
 * Starts the game and checks that the manifest's meta-data is handed to the script as JSON before
 * any consent, then that agreeing to the consent dialog reaches the dispatcher's init log.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The program's start: the manifest's values reach the script, and init reaches the dispatcher.
 */
public class StartTest extends SdkTestCase {

    @Test
    public void startHandsMetaDataToTheScriptAndReachesInit() throws Exception {
        stage.start();

        JSONObject meta = new JSONObject(NativeSDK.getMeteData());
        assertEquals(1, meta.getInt("PF_ID"));
        assertEquals(2, meta.getInt("CHANNEL"));
        assertEquals(3, meta.getInt("SUBCHANNEL"));
        assertEquals("https://agreements.example/UserAgreement.html", meta.getString("SW_UserAgreement"));
        assertEquals("https://agreements.example/PrivacyPolicy.html", meta.getString("SW_PrivacyPolicy"));

        // The dispatcher's init is awaited only after the consent dialog's confirm button is
        // clicked.
        stage.click("确定");
        stage.waitUntil("SdkDispatcher.init", () -> logged("xqx-test", "SdkDispatcher: init"));
    }
}
