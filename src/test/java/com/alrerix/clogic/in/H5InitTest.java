/*
 * Starts the game and calls SWOutSdk's h5Init with an empty SWInitEntity, then checks the Bundle
 * it answers with and that the session now holds a UI config. Success stores the Bundle in a
 * one-slot array that the test polls, and a failure throws an AssertionError carrying the SWError.
 */
package com.alrerix.clogic.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.uc.core.SdkSessionManager;
import com.cocos.game.AppActivity;
import com.cocos.game.SdkTestCase;

import org.junit.Test;

/**
 * The h5 shell's init answers the init reply as a Bundle.
 */
public class H5InitTest extends SdkTestCase {

    @Test
    public void h5InitAnswersTheInitReply() {
        AppActivity game = stage.start();
        // An array slot lets the anonymous callback set the answer, since an inner class can only
        // capture effectively final locals.
        final Bundle[] answer = new Bundle[1];
        SWOutSdk.getInstance().h5Init(game, new SWInitEntity(), new SWCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                answer[0] = bundle;
            }

            @Override
            public void onFail(SWError error) {
                throw new AssertionError(error.toString());
            }
        });
        stage.waitUntil("h5Init", () -> answer[0] != null);
        // The reply carries the server's initstatus through: "1" here, where InitRefusedTest sets
        // "0" to make init fail.
        assertEquals("1", answer[0].getString("initstatus"));
        assertNotNull(SdkSessionManager.getInstance().getUiConfig());
    }
}
