/*
 * Logs a player in, opens the rebate, reads task page "1", receives task 101's reward and tries to
 * receive it again. The second try must fail, and the page must then show one incomplete task.
 */
package com.alrerix.cbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.out.v6.RebateInit;
import com.alrerix.clogic.out.v6.RebateReceive;
import com.alrerix.clogic.out.v6.RebateShow;

import org.junit.Test;

/**
 * Rebate tasks: the list, a reward received once.
 */
public class RebateTasksTest extends RebateTestCase {

    @Test
    public void taskRewardIsReceivedOnce() throws Exception {
        loginPlayer("tom");
        this.<RebateInit>success(cb -> rebate.rebateInit(stage.top(), null, "s1", cb));
        RebateShow show = success(cb -> rebate.rebateShow(stage.top(), uid, null, "s1", "r1", "1", cb));
        // The page lists two tasks, and 101 is the first.
        assertEquals("2", show.getConfigNum());
        assertEquals("101", show.getRebateList().get(0).getConfid());

        RebateReceive reward = success(cb -> rebate.rebateReceive(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", "101", cb));
        assertEquals("3.00", reward.getMoney());
        // money and moneysum are both "3.00": the balance started empty, so the total equals this
        // one reward.
        assertEquals("3.00", reward.getMoneysum());

        // The same confid a second time is refused with the already-received message.
        String again = this.<RebateReceive>failure(cb -> rebate.rebateReceive(stage.top(), uid, null, "s1", "一区", "r1", "勇者", "10", "101", cb));
        assertTrue(again, again.contains("该奖励已领取"));
        show = success(cb -> rebate.rebateShow(stage.top(), uid, null, "s1", "r1", "1", cb));
        // With two tasks and 101 received, incomplete reads "1".
        assertEquals("1", show.getIncomplete());
    }
}
