/*
 * Gives rebate tests a logged-in player and two helpers that make one rebate call through a
 * callback, wait for it to answer and return its result or its error text. loginPlayer must run
 * first, since the calls read uid.
 */
package com.alrerix.cbase;

import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.uc.core.SdkSessionManager;
import com.cocos.game.SdkTestCase;

import java.util.function.Consumer;

/**
 * Calls to the rebate facade for a logged-in player, answered by the stand-in.
 */
public abstract class RebateTestCase extends SdkTestCase {
    /**
     * Every test uses the shared RebateSdk instance.
     */
    protected RebateSdk rebate = RebateSdk.getInstance();
    protected String uid;

    protected void loginPlayer(String username) throws Exception {
        startAndLogin(username);
        // The uid is read from the session once the login has finished.
        uid = SdkSessionManager.getInstance().getUser().getUserId();
    }

    /**
     * What one call answers: its result, or its error's text.
     */
    private static class Answer<T> implements SWCallback<T> {
        /**
         * done is volatile because the callback may run on another thread; result and error are
         * written before done, so the waiting test sees them once done is true.
         */
        volatile boolean done;
        T result;
        String error;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFail(SWError error) {
            // Keeping toString gives text with both the code and the msg.
            this.error = error.toString();
            done = true;
        }
    }

    private <T> Answer<T> ask(Consumer<SWCallback<T>> call) {
        Answer<T> answer = new Answer<>();
        call.accept(answer);
        // Blocks until one of the callbacks has run.
        stage.waitUntil("rebate answer", () -> answer.done);
        return answer;
    }

    protected <T> T success(Consumer<SWCallback<T>> call) {
        Answer<T> answer = ask(call);
        if (answer.error != null) {
            // An unexpected failure ends the test with the error's text as its message.
            throw new AssertionError(answer.error);
        }
        return answer.result;
    }

    protected <T> String failure(Consumer<SWCallback<T>> call) {
        Answer<T> answer = ask(call);
        if (answer.error == null) {
            // An unexpected success ends the test and shows the result it got.
            throw new AssertionError("succeeded: " + answer.result);
        }
        return answer.error;
    }
}
