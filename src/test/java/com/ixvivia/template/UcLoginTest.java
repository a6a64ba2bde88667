package com.ixvivia.template;

import static org.junit.Assert.assertEquals;

import com.cocos.game.NativeSDK;

import org.json.JSONObject;
import org.junit.Test;

/**
 * A UC login: the UC session id is checked at the stand-in, whose account reaches the script.
 */
public class UcLoginTest extends UcTestCase {

    @Test
    public void loginBringsTheAccountOfTheUcSession() throws Exception {
        stage.start();
        stage.waitUntil("init", () -> logged("JL_NativeSDK", "init_success"));
        NativeSDK.login();
        waitForCall("user/fusionLogin");
        String sid = server.callsTo("user/fusionLogin").get(0).params.get("uid");
        String uid = new JSONObject(server.pageLogin("uc_" + sid)).getString("rid");
        stage.waitUntil("onLogin", () -> scriptsContain("\"uid\":\"" + uid + "\""));
        assertEquals(sid, server.callsTo("user/fusionLogin").get(0).params.get("token"));
    }
}
