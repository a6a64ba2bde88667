package com.alrerix.clogic.in.task;

import static org.junit.Assert.assertTrue;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * A pay without a product id sends nothing; a pay centre closed before paying fails with
 * "取消支付", and the next pay still goes through.
 */
public class PayCancelTest extends SdkTestCase {

    @Test
    public void cancelledPayFailsAndTheNextPayGoesThrough() throws Exception {
        startAndLogin("erin");
        NativeSDK.pay(String.format(PayTest.ORDER, ""));
        stage.settle();
        assertTrue(stage.newToasts().contains("商品id为空，请研发检查商品id是否已传"));
        assertTrue(server.callsTo("pay/product").isEmpty());

        NativeSDK.pay(String.format(PayTest.ORDER, "gold300"));
        stage.waitUntil("pay centre", () -> stage.top() instanceof SWPxxActivity);
        stage.back();
        stage.waitUntil("cancel", () -> logged("JL_NativeSDK", "取消支付"));
        stage.waitUntil("pay centre closed", () -> !(stage.top() instanceof SWPxxActivity));

        NativeSDK.pay(String.format(PayTest.ORDER, "gold300"));
        stage.waitUntil("pay centre again", () -> stage.top() instanceof SWPxxActivity);
    }
}
