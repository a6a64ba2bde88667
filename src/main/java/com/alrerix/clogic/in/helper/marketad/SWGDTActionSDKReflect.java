/*
 * Sends app events to the GDTAction class, which is found by name through reflection on every
 * call. It copies activation, registration and purchase to the app's server as AdReportTask
 * requests tagged "tencent". init must first receive a Context: it keeps it for the reports,
 * initialises GDTAction with the configured action set ID and secret key, and stores a description
 * of that call in actionLog. The first loginEvent or registerEvent sends a single activation
 * report with that text, while startApp, registerEvent, payEvent and setUserUniqueId call
 * GDTAction. Checked reflective failures are printed and ignored.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.event.AdReportTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动作行为数据接入，广点通，通过反射调用
 */

public class SWGDTActionSDKReflect implements ActionSdk
{
    private final String TAG = "SWGDTActionSDKReflect";
    /**
     * Context given to init; every report is built from its application context, so init must run
     * before any reporting method.
     */
    private Context appContext;
    private Activity currentActivity;
    /**
     * Becomes true with the first activation report and is never reset, so only one such report is
     * sent per instance.
     */
    private boolean activationSent = false;
    /**
     * Description of the GDTAction.init call, set only after that call returns normally; stays
     * empty if init failed or never ran.
     */
    private String actionLog = "";

    /**
     * Synchronized one-time guard. The flag is set before the request, so only the first
     * loginEvent or registerEvent reports, even if that request fails. The report uses type code
     * "0" and the text in actionLog.
     */
    private synchronized void reportActivation()
    {
        if (activationSent)
        {
            return;
        }
        activationSent = true;
        AdReportTask adReportTask = new AdReportTask(appContext.getApplicationContext(), "tencent", "0",actionLog);
        NetworkClient.request(adReportTask, null, false);
    }

    /**
     * Only logs; GDTAction is not called here.
     */
    @Override
    public void activateApp(Activity currentActivity)
    {
        Log.i(TAG, "SWGDTActionSDK activateApp is called, but do nothing");
    }

    /**
     * Accepts any Context, including an Application; other objects are ignored and leave
     * appContext null.
     */
    @Override
    public void init(Object object)
    {
        if (object instanceof Context)
        {
            appContext = (Context) object;
            Log.i(TAG, "SWGDTActionSDK init is called");
            try
            {
                String gdtUserActionSetID = SdkConfig.getGdtUserActionSetId(appContext);
                String gdtAppSecretKey = SdkConfig.getGdtAppSecretKey(appContext);
                Log.i(TAG,"gdtUserActionSetID="+gdtUserActionSetID+",gdtAppSecretKey=***");
                Class<?> gdtAction = Class.forName("com.qq.gdt.action.GDTAction");
                Method initMethod = gdtAction.getDeclaredMethod("init", Context.class, String.class, String.class);
                // Both values are passed to GDTAction as strings without any parsing. If the call
                // throws, actionLog keeps its previous value.
                initMethod.invoke(null, appContext.getApplicationContext(), gdtUserActionSetID, gdtAppSecretKey);
                actionLog=String.format(" GDTAction.init(context,gdtUserActionSetID=%s,gdtAppSecretKey=%s)",gdtUserActionSetID,gdtAppSecretKey);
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
    }



    /**
     * Sends a purchase only for a non-empty value that is not exactly "0". The value is scaled by
     * 100 under the key "value": for example "3" becomes 300.0. It is logged as "PURCHASE" and
     * then copied as a type "2" report. Non-numeric text throws NumberFormatException, which is
     * not caught here.
     */
    @Override
    public void payEvent(String pay_value)
    {
        Log.i(TAG, "SWGDTActionSDK payEvent is called");
        try
        {
            if (!TextUtils.isEmpty(pay_value) && !pay_value.equals("0"))
            {
                JSONObject actionParam = new JSONObject();
                actionParam.put("value", Double.parseDouble(pay_value) * 100);
                Class<?> gdtAction = Class.forName("com.qq.gdt.action.GDTAction");
                Method logActionMethod = gdtAction.getDeclaredMethod("logAction", String.class, JSONObject.class);
                logActionMethod.invoke(null, "PURCHASE", actionParam);
                String log = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)",actionParam.toString());
                AdReportTask adReportTask = new AdReportTask(appContext.getApplicationContext(),"tencent","2",log);
                NetworkClient.request(adReportTask, null, false);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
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
     * Passes the ID unchanged to the static GDTAction.setUserUniqueId(String) on every call;
     * failures are printed.
     */
    @Override
    public void setUserUniqueId(String UniqueId)
    {
        try
        {
            Log.i("dev-test", "SWGDTActionSDK setUserUniqueID is called, but It do nothing");
            Class<?> gdtAction = Class.forName("com.qq.gdt.action.GDTAction");
            Method setUserUniqueIdMethod = gdtAction.getDeclaredMethod("setUserUniqueId", String.class);
            setUserUniqueIdMethod.invoke(null, UniqueId);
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
     * Only sends the one-time activation report; no login action is passed to GDTAction.
     */
    @Override
    public void loginEvent(Activity activity)
    {
        reportActivation();
    }

    /**
     * Sends the activation report first, then logs "REGISTER" to GDTAction. The type "1" report is
     * sent only if that reflective call succeeded, since it follows the call in the same try
     * block.
     */
    @Override
    public void registerEvent(Activity activity)
    {
        reportActivation();
        try
        {
            Log.i(TAG, "SWGDTActionSDK registerEvent is called");
            Class<?> gdtAction = Class.forName("com.qq.gdt.action.GDTAction");
            Method logActionMethod = gdtAction.getDeclaredMethod("logAction", String.class);
            logActionMethod.invoke(null, "REGISTER");
            AdReportTask adReportTask = new AdReportTask(activity.getApplicationContext(),"tencent","1",
                    "GDTAction.logAction(ActionType.REGISTER)");
            NetworkClient.request(adReportTask, null, false);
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
    public void onPause(Activity activity)
    {
        Log.i(TAG, "SWGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity activity)
    {
        Log.i(TAG, "SWGDTActionSDK onResume is called");
    }

    @Override
    public void onDestroy(Activity activity)
    {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

    }

    /**
     * Stores the activity and logs a "START_APP" action to GDTAction on every call; there is no
     * once-only guard.
     */
    @Override
    public void startApp(Activity activity)
    {
        this.currentActivity=activity;
        try
        {
            Log.i(TAG,"SWGDTActionSDK startApp is called");
            Class<?> gdtAction = Class.forName("com.qq.gdt.action.GDTAction");
            Method logActionMethod = gdtAction.getDeclaredMethod("logAction", String.class);
            logActionMethod.invoke(null, "START_APP");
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
}
