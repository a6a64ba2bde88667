package com.alrerix.uc.floating;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * Customer service, from the script and from the user centre's page, opens the chat with the
 * stand-in's contact.
 */
public class CustomerServiceTest extends SdkTestCase {

    @Test
    public void customerServiceOpensTheChat() throws Exception {
        startAndLogin("oli");
        NativeSDK.openCustomerService();
        waitForChat(1);

        NativeSDK.openUserCenter();
        stage.waitUntil("user centre", () -> stage.top() instanceof SdkNetActivity);
        stage.navigate("suwanclient:openService?{}");
        waitForChat(2);
    }

    private void waitForChat(long times) {
        stage.waitUntil("chat", () -> stage.opened.stream().filter(i ->
                "mqqwpa://im/chat?chat_type=wpa&uin=800012345".equals(i.getDataString())).count() == times);
    }
}
