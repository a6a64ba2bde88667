/*
 * Wraps the heartbeat WebSocket connection. On open it sends a report query, and it logs each
 * incoming message. On close or error it tells the session's service callback about the disconnect
 * and may ask it to reconnect. Reconnect requests need a logged-in user and are capped by a
 * per-socket counter that a successful open resets.
 */
package com.alrerix.uc.heartbeat;

import android.text.TextUtils;
import android.util.Log;

import com.alrerix.uc.core.SdkSessionManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class HeartbeatSocket extends WebSocketClient {
    // Close codes after which a reconnect is attempted
    private final List<Integer> reconnectCodes = new ArrayList<>();
    private int reconnectAttempts = 0;

    public HeartbeatSocket(URI url) {
        super(url, new Draft_6455());
        // Normal closure, 1000, is not listed, so an ordinary close never triggers a reconnect.
        reconnectCodes.add(1006);
        reconnectCodes.add(1008);
        reconnectCodes.add(1009);
        reconnectCodes.add(1011);
        reconnectCodes.add(1012);
        reconnectCodes.add(1013);
        reconnectCodes.add(1015);
    }

    private void notifyDisconnected() {
        if (SdkSessionManager.getInstance().getServiceCallback() != null) {
            SdkSessionManager.getInstance().getServiceCallback().onDisconnect();
        }
    }

    private void attemptReconnect() {
        if (SdkSessionManager.getInstance().getUser() != null) {
            // Counts 0 through 3 pass this check, so at most four reconnect requests go out before
            // an open resets the counter; the count rises only when a callback exists to receive
            // the request.
            if (reconnectAttempts > 3) {
                return;
            }
            if (SdkSessionManager.getInstance().getServiceCallback() != null) {
                SdkSessionManager.getInstance().getServiceCallback().onReconnect();
                reconnectAttempts += 1;
            }
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        QueryBuilder query = new QueryBuilder("report");
        send(query.buildQuery());
        reconnectAttempts = 0;
    }

    @Override
    public void onMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("xqx-test", "onMessage: " + message);
        } else {
            Log.i("xqx-test", "onMessage: message is empty ...");
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("xqx-test", "onClose: connect close, code = " + code + ", reason = " + reason + ", remote = " + remote);
        notifyDisconnected();
        // The disconnect is always reported, but a reconnect is requested only for the listed
        // codes, whereas onError requests one whatever the cause.
        if (reconnectCodes.contains(code)) {
            attemptReconnect();
        } else {
            Log.i("xqx-test", "onClose: connect close normal ...");
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.e("xqx-test", "connect onError: " + ex.getLocalizedMessage());
        notifyDisconnected();
        attemptReconnect();
    }

}
