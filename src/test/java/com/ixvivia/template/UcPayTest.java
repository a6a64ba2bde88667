package com.ixvivia.template;

import static org.junit.Assert.assertEquals;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.alrerix.clogic.in.task.SWPxxActivity;
import com.cocos.game.NativeSDK;

import org.junit.Test;

/**
 * A UC pay: a fusion order at the stand-in goes to UC pay, or to the pay centre when the order
 * says change 1.
 */
public class UcPayTest extends UcTestCase {
    /**
     * The order fields as the script passes them to pay(); the same text is sent both times.
     */
    private static final String ORDER = "{\"PRODUCT_ID\":\"gold60\",\"BALANCE\":\"0\",\"CURRENCY\":\"CNY\","
            + "\"PRODUCT_NAME\":\"金币\",\"PRODUCT_DESC\":\"金币\",\"GAME_CNO\":\"G9\",\"ROLE_ID\":\"r1\","
            + "\"ROLE_NAME\":\"勇者\",\"SERVER_ID\":\"s1\",\"SERVER_NAME\":\"一区\",\"ROLE_LEVEL\":\"10\","
            + "\"VIP_LEVEL\":\"1\",\"UID\":\"u1\",\"EXTRA_DATA\":\"x\"}";

    @Test
    public void fusionOrderGoesToUcPayOrThePayCentre() throws Exception {
        stage.start();
        stage.waitUntil("init", () -> logged("JL_NativeSDK", "init_success"));
        NativeSDK.login();
        stage.waitUntil("onLogin", () -> scriptsContain("onLogin("));

        NativeSDK.pay(ORDER);
        waitForCall("pay/fusionOrder");
        // The stub records every pay it is asked for, and exactly one is expected here, from the
        // first order.
        stage.waitUntil("UC pay", () -> UCGameSdk.defaultSdk().pays.size() == 1);
        SDKParams pay = UCGameSdk.defaultSdk().pays.get(0);
        assertEquals("6.00", pay.get("amount"));
        assertEquals("fusionpay", server.callsTo("pay/fusionOrder").get(0).params.get("channel"));

        server.settings.put("change", "1");
        NativeSDK.pay(ORDER);
        stage.waitUntil("pay centre", () -> stage.top() instanceof SWPxxActivity);
    }
}
