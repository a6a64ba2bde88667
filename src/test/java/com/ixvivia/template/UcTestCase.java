package com.ixvivia.template;

import com.cocos.game.SdkTestCase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * A build for the UC channel: its platform and UC game id in the manifest, the application started
 * with them.
 */
public abstract class UcTestCase extends SdkTestCase {

    @Before
    public void ucBuild() {
        putMetaData("SW_PLATFORM", "_uc");
        putMetaData("SWUCGameId", "654321");
        RuntimeEnvironment.getApplication().onCreate();
    }
}
