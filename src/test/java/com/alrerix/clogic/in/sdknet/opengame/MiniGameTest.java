package com.alrerix.clogic.in.sdknet.opengame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alrerix.uc.core.SpUtil;
import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * The mini-game opens when the stand-in says show, not again while it is open, and its close
 * lets it open again.
 */
public class MiniGameTest extends SdkTestCase {

    @Test
    public void miniGameOpensOnceUntilClosed() throws Exception {
        startAndLogin("quin");
        NativeSDK.openGame();
        stage.waitUntil("mini-game", () -> stage.top() instanceof SWGameActivity);
        NativeSDK.openGame();
        stage.settle();
        assertEquals(1, server.callsTo("info/minigameList").size());

        stage.navigate("suwanclient:close?{}");
        stage.waitUntil("mini-game closed", () -> !(stage.top() instanceof SWGameActivity));
        assertFalse(SpUtil.getBoolean(stage.top(), SWGameActivity.OPEN_STATUS_KEY));
    }
}
