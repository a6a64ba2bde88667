package com.cocos.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * A test of the program from its start, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected static StandInServer server;
    protected Stage stage;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void newStage() {
        stage = new Stage();
    }

    /**
     * Starts the game, agrees to the consent dialog and waits for init to succeed.
     */
    protected AppActivity startAndInit() {
        AppActivity game = stage.start();
        stage.click("确定");
        stage.waitUntil("init", () -> logged("JL_NativeSDK", "init_success"));
        return game;
    }

    /**
     * Starts, inits and logs a user name in through the login page.
     */
    protected AppActivity startAndLogin(String username) throws Exception {
        AppActivity game = startAndInit();
        login(username);
        return game;
    }

    /**
     * The script's login(), and the login page logs the user name in.
     */
    protected void login(String username) throws Exception {
        long logins = countScripts("onLogin(");
        NativeSDK.login();
        stage.waitUntil("login page", () -> stage.top() instanceof com.alrerix.clogic.in.sdknet.SdkNetActivity);
        pageLogin(username);
        stage.waitUntil("onLogin", () -> countScripts("onLogin(") > logins);
    }

    /**
     * The login page in front logs a user name in at the stand-in and tells the SDK, as its
     * script does: isNewAccountLogin, then loginCallback.
     */
    protected String pageLogin(String username) throws Exception {
        String account = java.net.URLEncoder.encode(server.pageLogin(username), "UTF-8");
        stage.navigate("suwanclient:isNewAccountLogin?" + account);
        stage.navigate("suwanclient:loginCallback?" + account);
        return new org.json.JSONObject(java.net.URLDecoder.decode(account, "UTF-8")).getString("rid");
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    protected static boolean scriptsContain(String text) {
        synchronized (com.cocos.lib.CocosJavascriptJavaBridge.evaluated) {
            return com.cocos.lib.CocosJavascriptJavaBridge.evaluated.stream().anyMatch(s -> s.contains(text));
        }
    }

    protected static long countScripts(String text) {
        synchronized (com.cocos.lib.CocosJavascriptJavaBridge.evaluated) {
            return com.cocos.lib.CocosJavascriptJavaBridge.evaluated.stream().filter(s -> s.contains(text)).count();
        }
    }

    /**
     * Sets a meta-data value of the manifest, as another build of the app would have it.
     */
    protected static void putMetaData(String name, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    protected void waitForCall(String action) {
        stage.waitUntil(action, () -> !server.callsTo(action).isEmpty());
        assertTrue(!server.callsTo(action).isEmpty());
    }
}
