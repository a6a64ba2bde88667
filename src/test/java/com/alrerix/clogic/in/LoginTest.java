/*
 * Drives one session through four passes of the login page: closing it without an account, a first
 * page login, a second login after logout, and a navigation to an outside URL. Each
 * NativeSDK.login() is followed by a wait for SdkNetActivity on top, because page navigations act
 * on the page in front. The counts of onLogin and onLogout scripts and of user/registerReport
 * calls show that the login events repeat while the new-account report does not.
 */
package com.alrerix.clogic.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * Login through the login page: the account reaches the script, a new account is reported once,
 * a page closed without logging in brings no login, and a page on another site calls nothing.
 */
public class LoginTest extends SdkTestCase {

    @Test
    public void pageLoginReachesTheScriptAndReportsANewAccountOnce() throws Exception {
        startAndInit();
        NativeSDK.login();
        stage.waitUntil("login page", () -> stage.top() instanceof SdkNetActivity);
        // The suwanclient:close URL closes the page with no account, so no onLogin script may
        // follow.
        stage.navigate("suwanclient:close?{}");
        stage.waitUntil("page closed", () -> !(stage.top() instanceof SdkNetActivity));
        assertFalse(scriptsContain("onLogin("));

        NativeSDK.login();
        stage.waitUntil("login page", () -> stage.top() instanceof SdkNetActivity);
        // pageLogin returns the uid the server assigned, which the onLogin script must carry as a
        // JSON field.
        String uid = pageLogin("alice");
        stage.waitUntil("onLogin", () -> scriptsContain("\"uid\":\"" + uid + "\""));
        waitForCall("user/registerReport");

        NativeSDK.logout();
        stage.waitUntil("onLogout", () -> scriptsContain("onLogout()"));
        NativeSDK.login();
        stage.waitUntil("login page", () -> stage.top() instanceof SdkNetActivity);
        pageLogin("alice");
        stage.waitUntil("second onLogin", () -> countScripts("onLogin(") == 2);
        // Logging alice in again counts as a returning account, so registerReport stays at the one
        // call from the first login.
        assertEquals(1, server.callsTo("user/registerReport").size());
        assertTrue(stage.newScripts().stream().noneMatch(s -> s.contains("onLoginFail")));

        NativeSDK.logout();
        stage.waitUntil("second onLogout", () -> countScripts("onLogout()") == 2);
        NativeSDK.login();
        // The isFinishing check keeps a page that is still closing from passing for the new one.
        stage.waitUntil("login page", () -> stage.top() instanceof SdkNetActivity && !stage.top().isFinishing());
        // After a navigation to another site, the close URL no longer acts, so the page stays on
        // top.
        stage.navigate("https://elsewhere.example/news.html");
        stage.navigate("suwanclient:close?{}");
        assertTrue(stage.top() instanceof SdkNetActivity);
    }
}
