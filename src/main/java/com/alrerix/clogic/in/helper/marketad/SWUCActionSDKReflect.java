/*
 * Forwards the host's ActionSdk callbacks to the com.gism.sdk classes by reflection, printing
 * rather than rethrowing the checked reflective exceptions. init builds a GismConfig from the app
 * id, app name and ad id, starts GismSDK, asks it for the OAID through a proxy callback and seeds
 * eventLog. activateApp calls onLaunchApp and appends to eventLog but does not send. The one-shot
 * init report under "uc" with code "0" goes out only when login or registerEvent runs. Register
 * and pay events are reported with codes "1" and "2"; startApp, onPause, onResume and
 * setUserUniqueId only log.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.event.AdReportTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWUCActionSDKReflect implements ActionSdk {
    private final String tag = "SWUCActionSDKReflect";
    /**
     * Set by init; reportInit, registerEvent and payEvent take their context from it, so init must
     * have received an Application before those run.
     */
    private Application application;
    /**
     * Overwritten by init and appended to by activateApp; read once by reportInit.
     */
    private String eventLog = "";
    /**
     * Latch making reportInit one-shot; it is never reset.
     */
    private boolean reported = false;
    /**
     * Filled by the getOaid callback proxy and added to the report only if non-empty when
     * reportInit runs.
     */
    private String oaid = "";

    // Reports the collected init/launch log once.
    private synchronized void reportInit(){
        // Example: eventLog "GismSDK.init(...);\nGismSDK.onLaunchApp();" with oaid "abc" is sent
        // as that text followed by ", ucOaid=abc".
        if (!reported){
            reported = true;
            if (!TextUtils.isEmpty(oaid)){
                eventLog = String.format("%s, ucOaid=%s", eventLog, oaid);
            }
            NetworkClient.request(new AdReportTask(application.getApplicationContext(), "uc", "0", eventLog), null, false);
        }
    }

    @Override
    public void init(Object ext) {
        Log.i(tag, "init: call");
        if (ext instanceof Application) {
            application = (Application) ext;
            String ucAdAppId = SdkConfig.getUcAdAppId(application.getApplicationContext());
            String ucAdAppName = SdkConfig.getUcAdAppName(application.getApplicationContext());
            String okAdId = SdkConfig.getSwAdId(application.getApplicationContext());
            try {
                Class cls = Class.forName("com.gism.sdk.GismConfig");
                // newBuilder is a static call taking the Application. The builder's setters are
                // then looked up on its runtime class with getDeclaredMethod, which finds only
                // methods declared by that exact class.
                Object obj = cls.getDeclaredMethod("newBuilder", Application.class).invoke(null, application);
                Class clsc = obj.getClass();
                clsc.getDeclaredMethod("appID", String.class).invoke(obj, ucAdAppId);
                clsc.getDeclaredMethod("appName", String.class).invoke(obj, ucAdAppName);
                // The ad id is passed as the channel.
                clsc.getDeclaredMethod("appChannel", String.class).invoke(obj, okAdId);
                Object gismConfig = clsc.getDeclaredMethod("build").invoke(obj);
                cls = Class.forName("com.gism.sdk.GismSDK");
                // GismConfig is looked up again because cls now holds GismSDK.
                cls.getDeclaredMethod("init", Class.forName("com.gism.sdk.GismConfig")).invoke(null, gismConfig);

                cls = Class.forName("com.gism.sdk.callback.onOaidGetCallback");
                // Receives the OAID from the SDK and keeps it for the init report.
                Object proxy = Proxy.newProxyInstance(SWUCActionSDKReflect.class.getClassLoader(), new Class[]{cls}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Any single-argument call is taken as the OAID string; other calls are
                        // ignored and return null.
                        if (args.length == 1) {
                            oaid = (String) args[0];
                            if (TextUtils.isEmpty(oaid)){
                                Log.i(tag, "invoke: currentOaidValue is empty");
                            }else {
                                Log.i(tag, "invoke: currentOaidValue = " + oaid);
                            }
                        }
                        return null;
                    }
                });

                cls = Class.forName("com.gism.sdk.GismSDK");
                // getOaid is requested after GismSDK.init. The value arrives through the proxy and
                // is only included in the report if it has arrived before reportInit runs.
                Method method = cls.getDeclaredMethod("getOaid", Class.forName("com.gism.sdk.callback.onOaidGetCallback"));
                method.invoke(null, proxy);

                // Set only when every step succeeded, replacing earlier text; on failure eventLog
                // keeps its old value.
                eventLog = String.format("GismSDK.init(GismConfig.newBuilder(application).appID(ucAdAppId=%s).appName(ucAdAppName=%s).appChannel(okAdId=%s).build());", ucAdAppId, ucAdAppName, okAdId);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void login(Activity activity) {
        // Sends only the pending init report; no login event goes to the SDK.
        reportInit();
    }

    @Override
    public void registerEvent(Activity activity) {
        // The init report goes first. The register event is built with success true and type
        // "register", and its report with code "1" is sent only after onEvent returns.
        reportInit();
        Class cls;
        try {
            Log.i(tag, "registerEvent:GismSDK onEvent onRegisterEvent ");
            cls = Class.forName("com.gism.sdk.GismSDK");
            Object objinner = Class.forName("com.gism.sdk.GismEventBuilder").getDeclaredMethod("onRegisterEvent").invoke(null);
            Class clsinner = objinner.getClass();
            clsinner.getMethod("isRegisterSuccess", boolean.class).invoke(objinner, true);
            clsinner.getMethod("registerType", String.class).invoke(objinner, "register");
            Object obj = clsinner.getMethod("build").invoke(objinner);
            cls.getDeclaredMethod("onEvent", Class.forName("com.gism.sdk.event.IGismEvent")).invoke(null, obj);
            NetworkClient.request(new AdReportTask(application.getApplicationContext(), "uc", "1", "GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(\"register\").build());"), null, false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startApp(Activity activity) {
        Log.i(tag, "startApp: call");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause: call");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume: call");
    }

    @Override
    public void onDestroy(Activity activity) {
        Class cls;
        try {
            cls = Class.forName("com.gism.sdk.GismSDK");
            Method method = cls.getDeclaredMethod("onExitApp");
            method.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payEvent(String price) {
        Class cls;
        try {
            Log.i(tag, "payEvent: GismSDK onEvent onPayEvent , price -> " + price);
            if (!TextUtils.isEmpty(price)) {
                String okAdId = SdkConfig.getSwAdId(application);
                cls = Class.forName("com.gism.sdk.GismSDK");
                Class eventCls = Class.forName("com.gism.sdk.event.IGismEvent");
                Object inner = Class.forName("com.gism.sdk.GismEventBuilder").getDeclaredMethod("onPayEvent").invoke(null);
                Class clsinner = inner.getClass();
                clsinner.getMethod("isPaySuccess", boolean.class).invoke(inner, true);
                clsinner.getMethod("payAmount", float.class).invoke(inner, Float.parseFloat(price));
                // The ad id doubles as the pay channel name.
                clsinner.getMethod("payChannelName", String.class).invoke(inner, okAdId);
                Object obj = clsinner.getMethod("build").invoke(inner);
                cls.getDeclaredMethod("onEvent", eventCls).invoke(null, obj);
                String event = String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(value=%s).payChannelName(okAdId=%s).build());", price, okAdId);
                NetworkClient.request(new AdReportTask(application.getApplicationContext(), "uc", "2", event), null, false);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueId(String userId) {
        Log.i(tag, "setUserUniqueID: call");
    }

    @Override
    public void activateApp(Activity activity) {
        Class cls;
        try {
            Log.i(tag, "activateApp: call");
            cls = Class.forName("com.gism.sdk.GismSDK");
            Method method = cls.getDeclaredMethod("onLaunchApp");
            method.invoke(null);
            eventLog = String.format("%s\nGismSDK.onLaunchApp();", eventLog);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
