package com.alrerix.uc.realname2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;

/**
 * An account without a real name, where the init config asks for it, enters one after login:
 * an empty name and a refused number stay in the dialog, a made-up number records its age.
 */
public class RealNameDialogTest extends SdkTestCase {

    @Test
    public void realNameEntryRecordsTheAgeOfTheBirthDate() throws Exception {
        server.settings.put("isantiaddiction", "1");
        startAndLogin("fay");
        assertTrue(stage.shows("实名认证"));

        stage.click("认证");
        assertTrue(stage.newToasts().contains("请输入真实姓名"));
        assertTrue(server.callsTo("user/realName").isEmpty());

        stage.pass(java.time.Duration.ofMillis(1100));
        stage.type(0, "张三");
        stage.type(1, "123");
        stage.click("认证");
        stage.waitUntil("refusal", () -> stage.newToasts().contains("身份证号码有误"));

        stage.type(1, "11010120000101123X");
        stage.click("认证");
        stage.waitUntil("dialog closed", () -> !stage.shows("张三"));
        int age = Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears();
        NativeSDK.getRealNameInfo();
        stage.waitUntil("onRealName", () -> scriptsContain("onRealName(" + age + ")"));
        assertEquals(2, server.callsTo("user/realName").size());
        assertFalse(scriptsContain("onRealName(0)"));
    }
}
