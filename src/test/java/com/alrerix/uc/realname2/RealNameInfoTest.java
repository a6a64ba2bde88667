package com.alrerix.uc.realname2;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * The real-name age for the script: the failure of an unknown player, then the age on record.
 */
public class RealNameInfoTest extends SdkTestCase {

    @Test
    public void realNameInfoAnswersTheAgeOnRecord() throws Exception {
        startAndInit();
        NativeSDK.getRealNameInfo();
        stage.waitUntil("failure", () -> logged("JL_NativeSDK", "getRealNameInfo_fail: SWError{code=0, msg='用户未登录'}"));

        login("ivy");
        NativeSDK.getRealNameInfo();
        stage.waitUntil("onRealName", () -> scriptsContain("onRealName(0)"));
    }
}
