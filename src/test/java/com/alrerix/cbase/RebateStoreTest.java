/*
 * Logs a player in, opens the rebate and reads the store page. A purchase is refused while the
 * balance is empty and succeeds after reward 102 is received; the gift code it returns must head
 * the code list.
 */
package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.out.v6.RebateInit;
import com.alrerix.clogic.out.v6.RebateStore;
import com.alrerix.clogic.out.v6.RebateStoreCode;
import com.alrerix.clogic.out.v6.RebateStoreReceive;

import com.alrerix.clogic.out.v6.RebateReceive;

import org.junit.Test;

/**
 * The rebate store: an item bought with the balance gives a gift code, kept in the code list.
 */
public class RebateStoreTest extends RebateTestCase {

    @Test
    public void storeItemGivesAGiftCode() throws Exception {
        loginPlayer("uma");
        this.<RebateInit>success(cb -> rebate.rebateInit(stage.top(), null, "s1", cb));
        RebateStore store = success(cb -> rebate.rebateStore(stage.top(), uid, null, "s1", "r1", "1", cb));
        // Item 201 is the first entry on store page "1", the item bought below.
        assertEquals("201", store.getStorelists().get(0).getStoreid());

        // With no reward received yet, the balance can't pay for item 201.
        String poor = this.<RebateStoreReceive>failure(cb -> rebate.rebateStoreReceive(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", "201", cb));
        assertTrue(poor, poor.contains("返利余额不足"));
        // Receiving reward 102 gives the balance the purchase needs.
        this.<RebateReceive>success(cb -> rebate.rebateReceive(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", "102", cb));
        RebateStoreReceive bought = success(cb -> rebate.rebateStoreReceive(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", "201", cb));
        // "7.00" is the money figure this purchase reports, compared as a string.
        assertEquals("7.00", bought.getMoney());

        RebateStoreCode codes = success(cb -> rebate.rebateStoreCode(stage.top(), uid, null, "s1", "r1", cb));
        // The code returned by the purchase is the first entry in the code list, which ties the
        // two calls together.
        assertEquals(bought.getCode(), codes.getGiftLists().get(0).getCode());
    }
}
