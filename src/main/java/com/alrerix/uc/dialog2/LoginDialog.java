/*
 * Shows a LoginView that announces an automatic login for a given name and resolves it after two
 * seconds unless the user taps the switch button first. The delayed task reports onPositive. The
 * button reports onNegative and clears the session user. Both paths dismiss the dialog and shut
 * the scheduler down.
 */
package com.alrerix.uc.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.core.SdkSessionManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginDialog extends Dialog {

    private ICallback<Void> callback;
    private String loginName;
    private ScheduledExecutorService scheduler;

    public LoginDialog(@NonNull Context context, String loginName, ICallback<Void> callback) {
        super(context);
        // Back presses and outside touches are ignored, so the timer and the switch button are the
        // only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.loginName = loginName;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the rounded corners of LoginView show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LoginView contentView = new LoginView(getContext());
        setContentView(contentView);
        contentView.setLoginName(loginName);
        contentView.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onNegative(null);
                }
                // shutdownNow cancels the auto-login task if it has not yet run, so onPositive
                // does not follow onNegative.
                scheduler.shutdownNow();
                SdkSessionManager.getInstance().setUser(null);
            }
        });
        scheduler = Executors.newScheduledThreadPool(1);
        // The task runs on the scheduler's own thread, so onPositive is called off the main
        // thread.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (callback != null) {
                    callback.onPositive(null);
                }
                scheduler.shutdownNow();
            }
        }, 2, TimeUnit.SECONDS);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
