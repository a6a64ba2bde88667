/*
 * Receives play-time notices from pollTime; offline is true once polling has been stopped.
 */
package com.alrerix.uc.playtime;

public interface TimeListener {
    void onTimeNotice(String msg, boolean offline);
}
