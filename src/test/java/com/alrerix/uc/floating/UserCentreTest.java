/*
 * Opens the SDK centre twice: first through NativeSDK.openUserCenter(), whose page has type
 * swUserCenter, and then, after the suwanclient:close URL closes it, by tapping the float ball.
 */
package com.alrerix.uc.floating;

import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * The SDK centre, from the script and from the float ball shown after login.
 */
public class UserCentreTest extends SdkTestCase {

    @Test
    public void userCentreOpensFromTheScriptAndTheFloatBall() throws Exception {
        startAndLogin("nia");
        assertTrue(stage.describe().contains("float ball"));

        NativeSDK.openUserCenter();
        stage.waitUntil("user centre", () -> stage.top() instanceof SdkNetActivity);
        assertTrue(stage.describe().contains("type=swUserCenter"));
        stage.navigate("suwanclient:close?{}");
        stage.waitUntil("closed", () -> !(stage.top() instanceof SdkNetActivity));

        // The ball is checked again after the page closes, because the tap needs it shown.
        stage.waitUntil("float ball back", () -> stage.describe().contains("float ball"));
        stage.tapFloatBall();
        stage.waitUntil("user centre from the ball", () -> stage.top() instanceof SdkNetActivity);
    }
}
