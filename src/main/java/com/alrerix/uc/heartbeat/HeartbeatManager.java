/*
 * Keeps a WebSocket heartbeat running. start opens a HeartbeatSocket to the resolved host and
 * schedules a Timer that sends a heartbeat query every 10 seconds. stop tears down the timer,
 * task, socket and cached message. These fields are shared between these calls and the timer
 * thread, and onReconnect is simply stop followed by start.
 */
package com.alrerix.uc.heartbeat;

import android.text.TextUtils;
import android.util.Log;

import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.net.HostSetting;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

public class HeartbeatManager {
    private Timer heartbeatTimer;
    private HeartbeatTask heartbeatTask;
    private HeartbeatSocket socket;
    private String heartbeatMessage;

    private final class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            sendHeartbeat();
        }
    }

    public void stop() {
        // Clearing the cached message makes the next sendHeartbeat rebuild it, so a changed user
        // id is picked up after a restart.
        heartbeatMessage = null;
        if (heartbeatTimer != null) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here
            // and start creates fresh ones.
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        if (socket == null) {
            return;
        }
        socket.close();
        socket = null;
    }

    public void sendHeartbeat() {
        try {
            if (TextUtils.isEmpty(heartbeatMessage)) {
                heartbeatMessage = new QueryBuilder("heartbeat").buildQuery();
            }
            Log.i("xqx-test", "send message ... ");
            if (socket != null && socket.isOpen()) {
                socket.send(heartbeatMessage);
            } else {
                Log.i("xqx-test", "client is null or client is close");
            }
        } catch (WebsocketNotConnectedException e) {
            try {
                // A send on a closed connection reports a disconnect and then a reconnect through
                // the session's service callback, and any failure inside those calls is only
                // printed.
                if (SdkSessionManager.getInstance().getServiceCallback() != null) {
                    SdkSessionManager.getInstance().getServiceCallback().onDisconnect();
                    SdkSessionManager.getInstance().getServiceCallback().onReconnect();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * The socket dropped: the timer and socket stop.
     */
    public void onDisconnect() {
        stop();
    }

    /**
     * Connects again with a new socket and timer.
     */
    public void onReconnect() {
        stop();
        start();
    }

    public void start() {
        URI uri = URI.create(HostSetting.resolve("ws://203.0.113.10:2346"));
        socket = new HeartbeatSocket(uri);
        // connect does not block, so the socket may still be opening when the timer is scheduled;
        // until isOpen is true, sendHeartbeat only logs.
        socket.connect();
        try {
            if (heartbeatTimer == null) {
                heartbeatTimer = new Timer();
            }
            if (heartbeatTask == null) {
                heartbeatTask = new HeartbeatTask();
            }
            // The first heartbeat goes out 10 s after start and then every 10 s. Scheduling a task
            // that is already scheduled throws IllegalStateException, which the catch prints.
            heartbeatTimer.schedule(heartbeatTask, 10000, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
