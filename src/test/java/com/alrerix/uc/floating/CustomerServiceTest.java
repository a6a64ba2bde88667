package com.alrerix.uc.floating;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * Customer service opens the chat with the stand-in's contact.
 */
public class CustomerServiceTest extends SdkTestCase {

    @Test
    public void customerServiceOpensTheChat() throws Exception {
        startAndLogin("oli");
        NativeSDK.openCustomerService();
        stage.waitUntil("chat", () -> stage.opened.stream().anyMatch(i ->
                "mqqwpa://im/chat?chat_type=wpa&uin=800012345".equals(i.getDataString())));
    }
}
