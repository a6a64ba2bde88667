/*
 * Follows one 6.00 order for gold60 from the pay centre to the script. Choosing alipay makes the
 * order at pay/order and keeps it in the local pay table. The success page closes the centre, but
 * onPay still waits for the order status. The clock moves on twice: after 31 seconds the status is
 * polled while the server still has the order unpaid, and after markPaid and 301 more seconds the
 * paid status brings onPay and empties the table.
 */
package com.alrerix.clogic.in.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.in.helper.room.LocalDatabaseHolder;
import com.alrerix.clogic.in.helper.room.PayEntity;
import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/**
 * Pay through the pay centre: the order is made at the stand-in, and onPay reaches the script
 * only once the order is paid.
 */
public class PayTest extends SdkTestCase {
    /**
     * Order JSON template whose only %s is the product id; PayCancelTest formats it with an empty
     * id to get the missing-product toast.
     */
    static final String ORDER = "{\"PRODUCT_ID\":\"%s\",\"BALANCE\":\"0\",\"CURRENCY\":\"CNY\","
            + "\"PRODUCT_NAME\":\"金币\",\"PRODUCT_DESC\":\"金币\",\"GAME_CNO\":\"G1\",\"ROLE_ID\":\"r1\","
            + "\"ROLE_NAME\":\"勇者\",\"SERVER_ID\":\"s1\",\"SERVER_NAME\":\"一区\",\"ROLE_LEVEL\":\"10\","
            + "\"VIP_LEVEL\":\"1\",\"UID\":\"u1\",\"EXTRA_DATA\":\"x\"}";

    @Test
    public void payAnswersOnceTheOrderIsPaid() throws Exception {
        startAndLogin("dave");
        NativeSDK.pay(String.format(ORDER, "gold60"));
        stage.waitUntil("pay centre", () -> stage.top() instanceof SWPxxActivity);
        assertTrue(stage.shows("支付中心"));
        assertTrue(stage.describe().contains("price=6.00"));

        stage.navigate("suwanpay:alipay");
        waitForCall("pay/order");
        // Kept orders are read from LocalDatabaseHolder's pay DAO, and exactly one row means the
        // new order was saved.
        stage.waitUntil("order kept", () -> LocalDatabaseHolder.getInstance().getPayDao().getAll().size() == 1);
        List<PayEntity> orders = LocalDatabaseHolder.getInstance().getPayDao().getAll();
        String cno = orders.get(0).getOrderId();
        // The cashier URL carries the same cno as the stored order id.
        assertTrue(stage.describe().contains("cashier?cno=" + cno));
        stage.navigate("suwanpayover:success");
        stage.waitUntil("pay centre closed", () -> !(stage.top() instanceof SWPxxActivity));

        stage.advance(Duration.ofSeconds(31));
        waitForCall("pay/statusNew");
        stage.settle();
        // No onPay yet, because the status poll found the order unpaid.
        assertFalse(scriptsContain("onPay()"));

        server.markPaid(cno);
        stage.advance(Duration.ofSeconds(301));
        stage.waitUntil("onPay", () -> scriptsContain("onPay()"));
        // Once the order is paid and onPay has run, the kept order is gone from the table.
        assertEquals(0, LocalDatabaseHolder.getInstance().getPayDao().getAll().size());
    }
}
