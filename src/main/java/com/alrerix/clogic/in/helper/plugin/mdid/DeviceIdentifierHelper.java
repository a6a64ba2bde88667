/*
 * Reaches a device-identifier library only through reflection, so this class compiles and loads
 * without that library, and a missing class or method ends in a caught exception.
 * registerApplication must succeed first: until then isOaidSupported returns false and getOaid
 * never calls back, and both only call initDeviceIdentifier. getOaid passes a dynamic proxy as the
 * library's callback. The proxy saves a received identifier through SpUtil and forwards it to the
 * caller. On a library error it retries once through getOaidFallback before reporting failure.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.core.ActivateFlagUtil;
import com.alrerix.uc.core.SpUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdentifierHelper {
    /**
     * Set only after the reflective register call returns without an exception, and never cleared;
     * every other public method here branches on it.
     */
    private static boolean registered;

    /**
     * A null argument is logged, a non-Application object is ignored without any log, and a
     * reflective failure is logged with registered left false.
     */
    public static void registerApplication(Object app) {
        if (app != null) {
            if (app instanceof Application) {
                try {
                    Application application = (Application) app;
                    Class<?> entry = Class.forName("com.github.gzuliyujiang.oaid.DeviceIdentifier");
                    Method register = entry.getDeclaredMethod("register", Application.class);
                    register.invoke(null, application);
                    Log.i("xqx-test", "DeviceIdentifierHelper: register ");
                    registered = true;
                } catch (Exception e) {
                    Log.i("xqx-test", "DeviceIdentifierHelper: no DeviceIdentifier ");
                    e.printStackTrace();
                }
            }
        } else {
            Log.i("xqx-test", "DeviceIdentifierHelper: application = null ");
        }
    }

    public static boolean isOaidSupported(final Context context) {
        // Before registration this returns false without asking the library, even on a device that
        // supports the identifier.
        if (!registered) {
            initDeviceIdentifier(context);
            return false;
        } else {
            try {
                Class<?> identifier = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
                Method supportedOAID = identifier.getDeclaredMethod("supportedOAID", Context.class);

                boolean isSupport = (boolean) supportedOAID.invoke(null, context);

                Log.i("xqx-test", "DeviceIdentifierHelper: supportedOAID ");
                return isSupport;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    private static void initDeviceIdentifier(Context context) {
        ActivateFlagUtil.activateOrDefer(context);
    }

    /**
     * The result arrives asynchronously through the proxy's callbacks, not as a return value. When
     * not registered, or when the reflective lookup or call throws, the callback is never invoked,
     * so a caller cannot rely on hearing back.
     */
    public static void getOaid(final Context context, final ICallback<String> callback) {
        if (!registered) {
            initDeviceIdentifier(context);
        } else {
            try {
                Log.i("xqx-test", "DeviceIdentifierHelper: getOAID ");
                Class<?> entry = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
                Class<?> iGetterClass = Class.forName("com.github.gzuliyujiang.oaid.IGetter");
                Method method = entry.getDeclaredMethod("getOAID", Context.class, iGetterClass);

                // The proxy is defined in the context's class loader and dispatches only on the
                // name of the called method.
                Object InvocationHandler = Proxy.
                        newProxyInstance((context.getClassLoader()), new Class[]{iGetterClass}, new InvocationHandler() {

                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                String meName = method.getName();
                                // On success the identifier is persisted with SpUtil, then
                                // initDeviceIdentifier runs, then the caller's onPositive, in that
                                // order.
                                if ("onOAIDGetComplete".equals(meName)) {
                                    String oaid = (String) args[0];

                                    Log.i("xqx-test", "invoke: onOAIDGetComplete = " + oaid);

                                    SpUtil.setOaid(context, oaid);

                                    initDeviceIdentifier(context);

                                    if (callback != null) {
                                        callback.onPositive(oaid);
                                    }
                                } else if ("onOAIDGetError".equals(meName)) {
                                    Log.i("xqx-test", "onOAIDGetError: 获取OAID/AAID失败 ");
                                    getOaidFallback(context, new ICallback<String>() {
                                        @Override
                                        public void onPositive(String oaid) {
                                            initDeviceIdentifier(context);
                                            if (callback != null) {
                                                callback.onPositive(oaid);
                                            }
                                        }

                                        @Override
                                        public void onNegative(Bundle bundle) {
                                            initDeviceIdentifier(context);
                                            if (callback != null) {
                                                callback.onNegative(new Bundle());
                                            }
                                        }
                                    });
                                }
                                // Any other method invoked on the proxy returns null.
                                return null;
                            }
                        });

                method.invoke(null, context, InvocationHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repeats the getOAID request with its own proxy and no further retry. Success saves the
     * identifier and calls onPositive; an error calls onNegative with an empty Bundle. It never
     * calls initDeviceIdentifier itself, leaving that to the wrapping callback in getOaid.
     */
    private static void getOaidFallback(final Context context, final ICallback<String> callback) {
        try {
            Log.i("xqx-test", "DeviceIdentifierHelper: getOAID2 ");
            Class<?> entry = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
            Class<?> iGetterClass = Class.forName("com.github.gzuliyujiang.oaid.IGetter");
            Method method = entry.getDeclaredMethod("getOAID", Context.class, iGetterClass);

            Object InvocationHandler = Proxy.
                    newProxyInstance((context.getClassLoader()), new Class[]{iGetterClass}, new InvocationHandler() {

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            String meName = method.getName();
                            if ("onOAIDGetComplete".equals(meName)) {
                                String oaid = (String) args[0];

                                Log.i("xqx-test", "invoke: onOAIDGetComplete2 = " + oaid);

                                SpUtil.setOaid(context, oaid);

                                if (callback != null) {
                                    callback.onPositive(oaid);
                                }
                            } else if ("onOAIDGetError".equals(meName)) {
                                Log.i("xqx-test", "onOAIDGetError2: 获取OAID/AAID失败 ");
                                if (callback != null) {
                                    callback.onNegative(new Bundle());
                                }
                            }
                            return null;
                        }
                    });

            method.invoke(null, context, InvocationHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
