package com.ixvivia.template;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A UC build inits through the UC SDK, then the SDK's own init, without the consent dialog.
 */
public class UcInitTest extends UcTestCase {

    @Test
    public void initCompletesThroughTheUcSdk() {
        stage.start();
        assertFalse(stage.shows("设备权限"));
        stage.waitUntil("init", () -> logged("JL_NativeSDK", "init_success"));
        waitForCall("system/init");
    }
}
