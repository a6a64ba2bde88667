package com.alrerix.clogic.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * A returning account: the welcome dialog logs it in by its token, or "切换账号" opens the page,
 * where another account logs in and is saved.
 */
public class AutoLoginTest extends SdkTestCase {

    @Test
    public void savedAccountLogsInByTokenUnlessSwitched() throws Exception {
        startAndLogin("carol");

        NativeSDK.login();
        assertTrue(stage.shows("carol"));
        waitForCall("user/tokenLogin");
        stage.waitUntil("second onLogin", () -> countScripts("onLogin(") == 2);

        NativeSDK.login();
        stage.click("切换账号");
        stage.waitUntil("login page", () -> stage.top() instanceof SdkNetActivity);
        assertEquals(1, server.callsTo("user/tokenLogin").size());

        // A name inside a saved one is a new account: it is saved and logs in by itself next time.
        pageLogin("car");
        stage.waitUntil("third onLogin", () -> countScripts("onLogin(") == 3);
        NativeSDK.login();
        stage.waitUntil("second token login", () -> server.callsTo("user/tokenLogin").size() == 2);
        assertEquals("car", server.callsTo("user/tokenLogin").get(1).params.get("username"));
    }
}
