package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the attribution SDK's game events (see AppLog): register and purchase.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        AppLog.onEventV3("register", params("method", method, "is_success", success));
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        // Only currency, success and amount reach the event here; the real SDK also sends type,
        // name, id, count and channel.
        AppLog.onEventV3("purchase", params("currency", currency, "is_success", success, "currency_amount", amount));
    }

    private static JSONObject params(Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }
}
