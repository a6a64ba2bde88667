/*
 * Wraps a Runnable so that clicks arriving within intervalMillis of the last accepted click are
 * dropped with a log line instead of running the action.
 */
package com.alrerix.uc.core;

import android.util.Log;
import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {
    /**
     * Wall-clock time of the last accepted click in milliseconds; zero means none yet.
     */
    long lastClickTime;
    private final Runnable action;
    private final long intervalMillis;

    public ThrottledClickListener(Runnable action, long intervalMillis) {
        // The clock starts at the first accepted click, so the first click always runs.
        this.lastClickTime = 0;
        this.action = action;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        if(lastClickTime > 0){
            long current = System.currentTimeMillis();
            long interval = current - lastClickTime;
            // The comparison is strict: with 1000 ms, a click 1000 ms later is dropped and one at
            // 1001 ms runs. Dropped clicks leave lastClickTime unchanged.
            if(interval > intervalMillis){
                lastClickTime = System.currentTimeMillis();
                action.run();
            }else{
                Log.i("dev-test","onClick: 点击时间间隔太短，请稍后点击");
                return;
            }
        }else{
            lastClickTime = System.currentTimeMillis();
            action.run();
        }
    }
}
