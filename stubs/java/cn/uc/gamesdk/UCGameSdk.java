/*
 * Calls answer at once through the receivers' @Subscribe methods with no screen shown, unlike the
 * UC SDK, whose login and pay open its own UI.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK (a sign-in and billing service that can't be had here). Calls
 * answer through the registered receivers' @Subscribe methods: init succeeds (1), login signs in
 * with a new session id (4), logout (13), exit closes the SDK window (15), pay starts (7) and then
 * fails as unpaid (16) unless a test's own setPaid(true) lets it succeed (8).
 */
public class UCGameSdk {
    private static final UCGameSdk instance = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    /**
     * The pays asked for, in order.
     */
    public final List<SDKParams> pays = new ArrayList<>();
    private boolean initialized;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        initialized = true;
        send(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        // The session id here is a random dashless UUID made on the device, unlike the UC SDK,
        // whose sid comes from its sign-in.
        send(4, UUID.randomUUID().toString().replace("-", ""));
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        send(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        send(15, "exit");
    }

    public void pay(Activity activity, SDKParams params)
            throws IllegalArgumentException, AliLackActivityException, AliNotInitException {
        requireReady(activity);
        if (params == null || params.get("cpOrderId") == null || params.get("amount") == null) {
            throw new IllegalArgumentException("cpOrderId and amount are required");
        }
        pays.add(params);
        OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")));
        send(7, order);
        if (paid) {
            send(8, order);
        } else {
            send(16, "unpaid");
        }
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        // Role data is only checked here and sent nowhere, unlike the UC SDK, which reports it.
        requireReady(activity);
    }

    /**
     * A test's own call: whether the next pays are paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
    }

    private void requireReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialized) {
            throw new AliNotInitException("initSdk has not been called");
        }
    }

    private void send(int event, Object... args) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
