/*
 * Connects app events to the TurboAgent class through reflection and copies activation,
 * registration and payment to the app's server as AdReportTask requests tagged "kuaishou". init
 * registers a dynamic-proxy OAID listener and then runs initTurboAgent, which builds a TurboConfig
 * through its builder and initialises TurboAgent. activateApp retries that setup while
 * turboInitialized is false. initLog records the init call and oaidValue holds the latest OAID
 * given to the listener; the first loginEvent or registerEvent combines them into a single
 * activation report. Lifecycle methods pass page pause, page resume, app active and listener
 * removal on to TurboAgent.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.event.AdReportTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWKuaiShouActionSDKReflect implements ActionSdk
{
    private final String TAG = "SWKuaiShouActionSDKReflect";
    /**
     * Set only by activateApp; payEvent builds its report from this activity's context.
     */
    private Activity currentActivity;
    private Application application;
    /**
     * Text of the TurboAgent.init call, set by initTurboAgent after success and extended once with
     * the OAID by reportActivationOnce.
     */
    private String initLog = "";
    private boolean activationSent = false;
    /**
     * Latest OAID given to the proxy listener; written from the listener callback and read when
     * the activation report is built.
     */
    private String oaidValue = "";
    /**
     * Set only after TurboAgent.init returns normally, so a failed attempt leaves it false and the
     * next init or activateApp tries again.
     */
    private boolean turboInitialized = false;
    /**
     * Synchronized one-time guard: the flag is set before the request, so only the first login or
     * register call reports. The OAID is appended only if it has arrived by then. For example,
     * initLog "TurboAgent.init(...)" with OAID "x1" becomes "TurboAgent.init(...),
     * kuaiShouOaid=x1". Because initLog is overwritten, the suffix stays. The report uses the
     * given activity's context and type code "0".
     */
    private synchronized void reportActivationOnce(Activity activity)
    {
        if (activationSent)
        {
            return;
        }
        activationSent = true;
        if (!TextUtils.isEmpty(oaidValue))
        {
            initLog = String.format("%s, kuaiShouOaid=%s", initLog, oaidValue);
        }
        AdReportTask adReportTask = new AdReportTask(activity.getApplicationContext(), "kuaishou", "0",initLog);
        NetworkClient.request(adReportTask, null, false);
    }

    /**
     * Runs under the instance lock so two initialisations cannot interleave; a null context
     * returns without trying. The builder comes from the static create(Context) on
     * TurboConfig$TurboConfigBuilder and is set up through public methods looked up on its runtime
     * class. build() then yields the TurboConfig that is passed to TurboAgent.init.
     */
    private void initTurboAgent(Context context, Class<?> turboAgentClass)
    {
        synchronized (this)
        {
            if (context == null)
            {
                return;
            }
            try
            {
                String kuaiShouAppID = SdkConfig.getKsAppId(context);
                String kuaiShouAppName = SdkConfig.getKsAppName(context);
                // The app channel takes the value returned by SdkConfig.getSwAdId.
                String kuaiShouAppChannel = SdkConfig.getSwAdId(context);
                Class<?> turboConfig = Class.forName("com.kwai.monitor.log.TurboConfig");
                Class<?> builderClass = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder");
                Method createMethod = builderClass.getDeclaredMethod("create", Context.class);
                Object builder = createMethod.invoke(null, context);
                Method appIdMethod = builder.getClass().getMethod("setAppId", String.class);
                appIdMethod.invoke(builder, kuaiShouAppID);
                Method appNameMethod = builder.getClass().getMethod("setAppName", String.class);
                appNameMethod.invoke(builder, kuaiShouAppName);
                Method appChannelMethod = builder.getClass().getMethod("setAppChannel", String.class);
                appChannelMethod.invoke(builder, kuaiShouAppChannel);
                Method enableDebugMethod = builder.getClass().getMethod("setEnableDebug", boolean.class);
                enableDebugMethod.invoke(builder,true);
                Method buildMethod = builder.getClass().getMethod("build");
                Object turboConfigInstance = buildMethod.invoke(builder);
                // init is looked up with the TurboConfig class as its parameter type, matching the
                // object that build() returned.
                Method initMethod = turboAgentClass.getDeclaredMethod("init", turboConfig);
                initMethod.invoke(null, turboConfigInstance);
                // initLog and the flag are set only if every step above succeeded; an exception
                // leaves both unchanged.
                initLog = String.format("TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)\n" +
                        ".setAppId(ksAppId=%s)\n" +
                        ".setAppName(ksAppName=%s)\n" +
                        ".setAppChannel(okAdId=%s)\n" +
                        ".setEnableDebug(true)\n.build());",kuaiShouAppID,kuaiShouAppName,kuaiShouAppChannel);
                Log.i(TAG,"kuaiShouRealInit call done");
                turboInitialized=true;
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the activity for payEvent. If init has not yet succeeded, it initialises TurboAgent
     * with that activity's application context. A missing TurboAgent class is printed and ignored.
     */
    @Override
    public void activateApp(Activity currentActivity)
    {
        this.currentActivity = currentActivity;
        Log.i(TAG, "activateApp: call ");
        if (!turboInitialized)
        {
            try
            {
                Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                initTurboAgent(currentActivity.getApplicationContext(), turboAgentClass);
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Acts only for an Application. It registers the OAID listener before initialising TurboAgent,
     * so if the listener class or the registration method is missing, the exception skips
     * initTurboAgent as well. The "init: call" line is logged in every case.
     */
    @Override
    public void init(Object object)
    {
        if (object instanceof Application)
        {
            application = (Application) object;
            try
            {
                Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                Class<?> oaidListenerClass = Class.forName("com.kwai.monitor.log.OAIDListener");
                // dynamic proxy implementing OAIDListener, stores the OAID it receives
                Object oaidListener = Proxy.newProxyInstance(SWKuaiShouActionSDKReflect.class.getClassLoader(),
                        new Class[]{oaidListenerClass}, new InvocationHandler()
                        {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                            {
                                // Any call with exactly one argument is taken as the OAID, cast to
                                // String and stored; every method of the proxy returns null.
                                if (args.length == 1)
                                {
                                    oaidValue = (String) args[0];
                                    if (TextUtils.isEmpty(oaidValue))
                                    {
                                        Log.i(TAG, "invoke: currentOaidValue is empty");

                                    } else
                                    {
                                        Log.i(TAG, "invoke: currentOaidValue = " + oaidValue);
                                    }
                                }
                                return null;
                            }
                        });
                // The listener is registered with the application context, and the proxy instance
                // is passed where an OAIDListener is expected.
                Method registerOAIDListenerMethod = turboAgentClass.getDeclaredMethod("registerOAIDListener", Context.class, oaidListenerClass);
                registerOAIDListenerMethod.invoke(null, application.getApplicationContext(), oaidListener);
                if (!turboInitialized)
                {
                    initTurboAgent(application.getApplicationContext(), turboAgentClass);
                }
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }

        }
        Log.i(TAG, "init: call");
    }






    /**
     * Does no empty or zero check: the value is parsed and passed to onPay unscaled. For example
     * "6.5" goes in as 6.5 and the log reads "TurboAgent.onPay(value=6.5);". A null, empty or
     * non-numeric value ends in the final catch (Exception). If activateApp never ran, the null
     * currentActivity also lands there after onPay, and no report is sent.
     */
    @Override
    public void payEvent(String pay_value)
    {
        try
        {
            Log.i(TAG, "payEvent: TurboAgent.onPay , price -> " + pay_value);
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            double doubleValue = Double.parseDouble(pay_value);
            Method onPayMethod = turboAgentClass.getDeclaredMethod("onPay", double.class);
            onPayMethod.invoke(null, doubleValue);
            String log = String.format("TurboAgent.onPay(value=%s);",""+doubleValue);
            AdReportTask adReportTask = new AdReportTask(currentActivity.getApplicationContext(),"kuaishou","2",log);
            NetworkClient.request(adReportTask, null, false);
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }  catch (Exception e)
        {
           e.printStackTrace();
        }
    }

    /**
     * Only logs; the ID is not passed to TurboAgent.
     */
    @Override
    public void setUserUniqueId(String UniqueId)
    {
        Log.i(TAG, "setUserUniqueID: call");
    }

    /**
     * Only sends the one-time activation report.
     */
    @Override
    public void loginEvent(Activity activity)
    {
        reportActivationOnce(activity);
    }

    /**
     * Sends the activation report first, then calls TurboAgent.onRegister(); the type "1" report
     * is sent only if that call succeeded.
     */
    @Override
    public void registerEvent(Activity activity)
    {
        reportActivationOnce(activity);
        try
        {
            Log.i(TAG, "registerEvent: TurboAgent.onRegister()");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onRegisterMethod = turboAgentClass.getDeclaredMethod("onRegister");
            onRegisterMethod.invoke(null);
            AdReportTask adReportTask = new AdReportTask(activity.getApplicationContext(),"kuaishou","1",
                    "TurboAgent.onRegister();");
            NetworkClient.request(adReportTask, null, false);
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes the activity to TurboAgent.onPagePause(Activity); failures are printed and ignored.
     */
    @Override
    public void onPause(Activity activity)
    {
        try
        {
            Log.i(TAG, "onPause: TurboAgent.onPagePause()");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onPagePauseMethod = turboAgentClass.getDeclaredMethod("onPagePause", Activity.class);
            onPagePauseMethod.invoke(null, activity);
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes the activity to TurboAgent.onPageResume(Activity); failures are printed and ignored.
     */
    @Override
    public void onResume(Activity activity)
    {
        try
        {
            Log.i(TAG, "onResume: TurboAgent.onPageResume()");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onPageResumeMethod = turboAgentClass.getDeclaredMethod("onPageResume", Activity.class);
            onPageResumeMethod.invoke(null, activity);
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes the OAID listener that init registered, by calling the no-argument
     * unRegisterOAIDListener; the activity is not used.
     */
    @Override
    public void onDestroy(Activity activity)
    {
        try
        {
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method turboAgentClassMethod = turboAgentClass.getDeclaredMethod("unRegisterOAIDListener");
            turboAgentClassMethod.invoke(null);
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

    }

    /**
     * Calls TurboAgent.onAppActive() on every call; the activity is neither used nor stored.
     */
    @Override
    public void startApp(Activity activity)
    {
        try
        {
            Log.i(TAG, "startApp: call");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onAppActiveMethod = turboAgentClass.getDeclaredMethod("onAppActive");
            onAppActiveMethod.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }
}
