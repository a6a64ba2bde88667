/*
 * Logs bob in and logs out from the game, then logs in again through the page and logs out through
 * the user centre's suwanclient:logout URL. After each logout it checks that one more onLogout
 * reached the script and that the session holds no user.
 */
package com.alrerix.clogic.in;

import static org.junit.Assert.assertNull;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.uc.core.SdkSessionManager;
import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * Logout, from the game and from the page, ends the session and reaches the script.
 */
public class LogoutTest extends SdkTestCase {

    @Test
    public void logoutFromTheGameAndFromThePageReachesTheScript() throws Exception {
        startAndLogin("bob");
        NativeSDK.logout();
        stage.waitUntil("onLogout", () -> countScripts("onLogout()") == 1);
        assertNull(SdkSessionManager.getInstance().getUser());

        NativeSDK.login();
        stage.waitUntil("login page", () -> stage.top() instanceof SdkNetActivity);
        pageLogin("bob");
        // The count is 2 because startAndLogin already produced the first onLogin.
        stage.waitUntil("onLogin", () -> countScripts("onLogin(") == 2);
        NativeSDK.openUserCenter();
        stage.waitUntil("user centre", () -> stage.top() instanceof SdkNetActivity);
        stage.navigate("suwanclient:logout?{}");
        stage.waitUntil("page logout", () -> countScripts("onLogout()") == 2);
        assertNull(SdkSessionManager.getInstance().getUser());
    }
}
