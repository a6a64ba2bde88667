/*
 * Logs a player in, opens the rebate, gives the player a balance and tries an Alipay exchange,
 * which must be refused before authorisation. After aliAuth, the auth status, a successful
 * exchange and the exchange log are checked.
 */
package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.out.v6.RebateAuthStatus;
import com.alrerix.clogic.out.v6.RebateExchange;
import com.alrerix.clogic.out.v6.RebateExchangeLog;
import com.alrerix.clogic.out.v6.RebateInit;

import com.alrerix.clogic.out.v6.RebateAliAuth;

import com.alrerix.clogic.out.v6.RebateReceive;

import org.junit.Test;

/**
 * The Alipay exchange: refused before authorisation, then the balance goes out and the log grows.
 */
public class RebateExchangeTest extends RebateTestCase {

    @Test
    public void exchangeNeedsAuthorisationAndIsLogged() throws Exception {
        loginPlayer("vic");
        // rebateInit comes first in every rebate test; it also runs the hid lookup the later calls
        // use.
        this.<RebateInit>success(cb -> rebate.rebateInit(stage.top(), null, "s1", cb));
        // Receiving reward 102 gives the player a balance to exchange.
        this.<RebateReceive>success(cb -> rebate.rebateReceive(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", "102", cb));
        // failure returns the SWError's text, so the refusal message can be searched for.
        String unauthorised = this.<RebateExchange>failure(cb -> rebate.rebateExchangeAli(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", "5", "10.00", "1", cb));
        assertTrue(unauthorised, unauthorised.contains("请先授权支付宝"));

        this.<RebateAliAuth>success(cb -> rebate.rebateAliAuth(stage.top(), uid, null, "s1", cb));
        RebateAuthStatus auth = success(cb -> rebate.rebateAuthStatus(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", cb));
        assertEquals("alipay_" + uid, auth.getAliuser());
        RebateExchange exchange = success(cb -> rebate.rebateExchangeAli(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", "5", "10.00", "1", cb));
        // Both amounts are compared as two-decimal strings.
        assertEquals("10.00", exchange.getMoney());
        assertEquals("2.00", exchange.getMoneysum());

        RebateExchangeLog log = success(cb -> rebate.rebateExchangeLog(stage.top(), uid, null, "s1", "r1", cb));
        // Exactly one entry: the refused attempt above left nothing in the log.
        assertEquals(1, log.getExchangeLogList().size());
        assertEquals("10.00", log.getExchangeLogList().get(0).getAmount());
    }
}
