package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.out.v6.RebateInit;
import com.alrerix.clogic.out.v6.RebateUser;

import org.junit.Test;

/**
 * The rebate overview: init (with the hid lookup), the open state, the player's balance; a call
 * the stand-in refuses, or a failed hid lookup, fails.
 */
public class RebateOverviewTest extends RebateTestCase {

    @Test
    public void overviewReadsTheRebateModels() throws Exception {
        loginPlayer("sam");
        RebateInit init = success(cb -> rebate.rebateInit(stage.top(), null, "s1", cb));
        assertEquals("充值返利", init.getRebateTypeList().get(0).getTypename());
        waitForCall("info/rebateParams");
        assertTrue(success(cb -> rebate.rebateOpenState(stage.top(), null, "s1", cb)));

        RebateUser user = success(cb -> rebate.rebateUser(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", cb));
        assertEquals("0.00", user.getCangetmoney());
        assertEquals("", user.getAliuser());

        String refusal = this.<RebateUser>failure(cb -> rebate.rebateUser(stage.top(), "", null, "s1", "一区", "r1", "勇者", "10", cb));
        assertTrue(refusal, refusal.contains("用户未登录"));

        // A failed hid lookup reaches the caller.
        server.endpoints.remove("info/rebateParams");
        this.<RebateInit>failure(cb -> rebate.rebateInit(stage.top(), null, "s1", cb));
        this.<Boolean>failure(cb -> rebate.rebateOpenState(stage.top(), null, "s1", cb));
    }
}
