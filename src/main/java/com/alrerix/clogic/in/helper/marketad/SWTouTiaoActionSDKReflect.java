/*
 * Forwards the host's ActionSdk callbacks to the com.bytedance.applog classes purely by
 * reflection. Each call looks up the class and method by name, and the checked reflective
 * exceptions are printed rather than rethrown. init configures and starts AppLog, binds BDConvert
 * to the AppLog instance, registers a proxy OAID observer and seeds eventLog with a text record of
 * that setup. activateApp and startApp append to eventLog. reportInit sends it once under "jrtt"
 * with code "0", and login and registerEvent also call it, so whichever of these runs first sends
 * the report. Register, purchase and login events are mirrored to the same endpoint after the SDK
 * call returns.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.event.AdReportTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class SWTouTiaoActionSDKReflect implements ActionSdk {
    private final String tag = "SWTouTiaoActionSDK";
    private Application application;
    /**
     * Starts as SWApplication.context and is replaced by the Application's context in init; every
     * report here except registerEvent's is built with it.
     */
    private Context context = SWApplication.context;
    /**
     * Text record of SDK calls for the one-shot init report: init overwrites it, activateApp and
     * startApp append a line to it, and reportInit reads it.
     */
    private String eventLog = "";
    /**
     * One-way latch for reportInit; it is never reset, so lines appended after the first report
     * are never sent.
     */
    private boolean reported = false;
    /**
     * Filled by the OAID observer proxy; stays empty until the SDK calls back, and reportInit only
     * adds it when it is non-empty at that moment.
     */
    private String oaid = "";

    // Reports the collected init/activation log once.
    private synchronized void reportInit(){
        // The synchronized method plus this check make the send happen at most once even if
        // activateApp and login race. Example: eventLog
        // "AppLog.init(...);\nAppLog.onEventV3(\"active_app\");" with oaid "abc" is sent as that
        // text followed by ", ttOaid=abc".
        if (!reported){
            reported = true;
            if (!TextUtils.isEmpty(oaid)){
                eventLog = String.format("%s, ttOaid=%s", eventLog, oaid);
            }
            NetworkClient.request(new AdReportTask(context, "jrtt", "0", eventLog), null, false);
        }
    }

    /**
     * Calls the static AppLog.onEventV3(key, json) and, only if that returned normally, mirrors
     * the call as text in a report whose code is the event key itself; login is the shown caller.
     */
    private void sendEventV3(String key, JSONObject jsonObject){
        Class cls;
        try {
            Log.i(tag, "TouTiaoActionSDKReflect callEvent " + key + " is called");
            cls = Class.forName("com.bytedance.applog.AppLog");
            Method method = cls.getDeclaredMethod("onEventV3", String.class, JSONObject.class);
            method.invoke(null, key, jsonObject);
            String event = String.format("AppLog.onEventV3(\"%s\", %s);", key, jsonObject.toString());
            NetworkClient.request(new AdReportTask(context, "jrtt", key, event), null, false);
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
    public void init(Object ext) {
        Log.i(tag, "TouTiaoActionSDKReflect init: ......");
        // Any argument that is not an Application, including null, leaves the instance untouched,
        // so context stays SWApplication.context and eventLog stays empty.
        if (ext instanceof Application) {
            application = (Application) ext;
            if (application != null){
                context = application.getApplicationContext();
            }
            Log.i(tag, "TouTiaoActionSDKReflect init is called");
            Class cls;
            try {
                cls = Class.forName("com.bytedance.applog.InitConfig");
                String okAdId = SdkConfig.getSwAdId(context);
                // The channel joins platform and ad id with an underscore, for example platform
                // "p" and ad id "42" give "p_42".
                String channel = String.format("%s_%s", SdkConfig.getPlatform(context), okAdId);
                String appId = SdkConfig.getTouTiaoAppId(context);
                Log.i(tag, String.format("toutiao_appId = %s \uff0ctoutiao_channel = %s", appId, channel));

                Constructor con = cls.getConstructor(String.class, String.class);
                // InitConfig is built through its (String, String) constructor with app id first,
                // then channel.
                Object initConfig = con.newInstance(appId, channel);

                // Each setter is looked up by exact parameter type, so a primitive int or boolean
                // is required; a signature change surfaces as NoSuchMethodException and stops init
                // before AppLog starts.
                cls.getMethod("setUriConfig", int.class).invoke(initConfig, 0);
                cls.getMethod("setEnablePlay", boolean.class).invoke(initConfig, true);
                cls.getMethod("setImeiEnable", boolean.class).invoke(initConfig, false);
                cls.getMethod("setAutoTrackEnabled", boolean.class).invoke(initConfig, true);
                cls.getMethod("setLogEnable", boolean.class).invoke(initConfig, true);
                cls.getMethod("setMacEnable", boolean.class).invoke(initConfig, false);
                cls.getMethod("setAndroidIdEnabled", boolean.class).invoke(initConfig, false);

                cls = Class.forName("com.bytedance.applog.AppLog");
                // setEncryptAndCompress is a static call made before the AppLog.init call further
                // down.
                cls.getDeclaredMethod("setEncryptAndCompress", boolean.class).invoke(null, true);

                cls = Class.forName("com.bytedance.ads.convert.BDConvert");
                // BDConvert.getInstance() is bound to the AppLog.getInstance() object through
                // init(Context, IAppLogInstance) before AppLog itself is initialised; clsc keeps
                // the AppLog class for the observer registration below.
                Object bdConvert = cls.getDeclaredMethod("getInstance").invoke(null);
                Class instanceCls = Class.forName("com.bytedance.applog.IAppLogInstance");
                Class clsc = Class.forName("com.bytedance.applog.AppLog");
                Object appLog = clsc.getDeclaredMethod("getInstance").invoke(null);
                cls.getMethod("init", Context.class, instanceCls).invoke(bdConvert, context, appLog);

                cls = Class.forName("com.bytedance.applog.AppLog");
                // The InitConfig class is looked up again by name because cls has been reassigned;
                // the config object built above is passed here.
                cls.getDeclaredMethod("init", Context.class, Class.forName("com.bytedance.applog.InitConfig")).invoke(null, context, initConfig);
                Class observerCls = Class.forName("com.bytedance.applog.IOaidObserver");
                // Receives the OAID from the SDK and keeps it for the init report.
                Object proxy = Proxy.newProxyInstance(SWTouTiaoActionSDKReflect.class.getClassLoader(), new Class[]{observerCls}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The proxy answers every method of the observer interface; equals,
                        // hashCode and toString are answered directly, and only other
                        // one-argument calls are treated as an OAID delivery.
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            }
                            if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            return "IOaidObserver@" + Integer.toHexString(System.identityHashCode(proxy));
                        }
                        // Observer methods with no arguments arrive with args null and are
                        // ignored.
                        if (args == null || args.length != 1) {
                            return null;
                        }
                        Object value = args[0];
                        // The OAID is read from the argument's public field "id" via getField,
                        // which finds public fields only, and cast to String.
                        value.getClass().getField("id").setAccessible(true);
                        oaid = (String) value.getClass().getField("id").get(value);
                        if (TextUtils.isEmpty(oaid)) {
                            Log.i(tag, "invoke: currentOaidValue is empty");
                        } else {
                            Log.i(tag, "invoke: currentOaidValue = " + oaid);
                        }
                        return null;
                    }
                });
                // The receiver is a fresh AppLog object from newInstance, which is why
                // InstantiationException is caught below.
                clsc.getDeclaredMethod("setOaidObserver", observerCls).invoke(clsc.newInstance(), proxy);
                // Set only when every step above succeeded; it replaces any earlier text rather
                // than appending to it.
                eventLog = String.format("AppLog.init(context, config=InitConfig(appId=%s, channel=%s));", appId, channel);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.i(tag, "TouTiaoActionSDKReflect there is no com.bytedance.applog.InitConfig exist");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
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
        reportInit();
        sendEventV3("log_in", new JSONObject());
    }

    @Override
    public void registerEvent(Activity activity) {
        // The init report goes first; the register report then uses code "1" and the activity's
        // application context rather than the context field.
        reportInit();
        Class cls;
        try {
            Log.i(tag, "TouTiaoActionSDKReflect registerEvent is called");
            cls = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method method = cls.getDeclaredMethod("onEventRegister", String.class, boolean.class);
            method.invoke(null, "gamesdk", true);
            NetworkClient.request(new AdReportTask(activity.getApplicationContext(), "jrtt", "1", "GameReportHelper.onEventRegister(\"gamesdk\", true)"), null, false);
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
        Class cls;
        try {
            Log.i(tag, "TouTiaoActionSDKReflect startApp is called");
            cls = Class.forName("com.bytedance.applog.AppLog");
            Method method = cls.getDeclaredMethod("onEventV3", String.class);
            method.invoke(null, "startApp");
            eventLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", eventLog);
            reportInit();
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
    public void onPause(Activity activity) {
        Class cls;
        try {
            Log.i(tag, "onPause is called");
            cls = Class.forName("com.bytedance.applog.AppLog");
            Method method = cls.getDeclaredMethod("onPause", Context.class);
            method.invoke(null, activity);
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
    public void onResume(Activity activity) {
        Class cls;
        try {
            Log.i(tag, "onResume is called");
            cls = Class.forName("com.bytedance.applog.AppLog");
            Method method = cls.getDeclaredMethod("onResume", Context.class);
            method.invoke(null, activity);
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
    public void onDestroy(Activity activity) {

    }

    @Override
    public void payEvent(String price) {
        // value stays 0 when price is null, empty or not an integer. "600" gives 600, while "6.5"
        // throws NumberFormatException in parseInt, which the inner catch prints, and the purchase
        // is still sent with 0.
        int value = 0;
        Class cls;
        try {
            Log.i(tag, "TouTiaoActionSDKReflect payEvent is called");
            if (!TextUtils.isEmpty(price)) {
                try {
                    value = Integer.parseInt(price);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            cls = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method method = cls.getDeclaredMethod("onEventPurchase", String.class, String.class, String.class, int.class, String.class, String.class,
                    boolean.class, int.class);
            // Arguments are positional: three empty strings, a count of 1, an empty string, the
            // "¥" currency string, success true, then the parsed amount; the report uses code "2".
            method.invoke(null, "", "", "", 1, "", "¥", true, value);
            String event = String.format("GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, value=%s);", value);
            NetworkClient.request(new AdReportTask(context, "jrtt", "2", event), null, false);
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
        Class cls;
        try {
            Log.i(tag, "setUserUniqueID is called");
            cls = Class.forName("com.bytedance.applog.AppLog");
            Method method = cls.getDeclaredMethod("setUserUniqueID", String.class);
            method.invoke(null, userId);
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
    public void activateApp(Activity activity) {
        try {
            Log.i(tag, "TouTiaoActionSDKReflect activateApp is called");
            Class cls = Class.forName("com.bytedance.applog.AppLog");
            Method method = cls.getDeclaredMethod("onEventV3", String.class);
            method.invoke(null, "active_app");
            eventLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", eventLog);
            reportInit();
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
