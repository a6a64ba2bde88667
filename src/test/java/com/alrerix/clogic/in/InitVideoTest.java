/*
 * Sets the SW_VIDEO_PATH meta-data so that, after consent, SWVideoActivity comes to the front and
 * init_success is logged only after the video screen's skip button is clicked.
 */
package com.alrerix.clogic.in;

import static org.junit.Assert.assertFalse;

import com.alrerix.clogic.in.task.SWVideoActivity;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * With an init video, init completes when the video screen ends.
 */
public class InitVideoTest extends SdkTestCase {

    @Test
    public void initCompletesWhenTheVideoIsSkipped() {
        putMetaData("SW_VIDEO_PATH", "/sdcard/intro.mp4");
        stage.start();
        stage.click("确定");
        stage.waitUntil("video", () -> stage.top() instanceof SWVideoActivity);
        assertFalse(logged("JL_NativeSDK", "init_success"));

        stage.click("跳过");
        stage.waitUntil("init", () -> logged("JL_NativeSDK", "init_success"));
    }
}
