/*
 * Sends app events to the BaiduAction class and copies some of them to the app's own server as
 * AdReportTask requests tagged "baidufeed". BaiduAction is looked up by name through reflection on
 * every call. init must run first with an Application: it keeps the application, configures and
 * initialises BaiduAction, and stores a text of that call in actionLog. The first loginEvent or
 * registerEvent then sends one activation report carrying actionLog, and registerEvent and
 * payEvent each send their own report. Checked reflective failures are printed and then ignored,
 * so the caller carries on.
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动作行为数据接入，百度，通过反射调用
 */

public class SWBaiDuActionSDKReflect implements ActionSdk
{
    private final String TAG = "SWBaiDuActionSDKReflect";
    private Application application;
    private Activity currentActivity;
    /**
     * Set once the activation report has been queued and never reset, so at most one activation
     * report goes out per instance.
     */
    private boolean activationSent = false;
    /**
     * Text of the BaiduAction.init call, filled by init only after every setup step succeeds; if
     * init failed or never ran, the activation report carries an empty string.
     */
    private String actionLog = "";

    /**
     * Synchronized so that concurrent login and register calls cannot both pass the flag check.
     * The flag is set before the request is built, so later calls return at once even if this
     * request fails. Needs application to have been set by init; the report uses type code "0".
     */
    private synchronized void reportActivation()
    {
        if (activationSent)
        {
            return;
        }
        activationSent = true;
        AdReportTask adReportTask = new AdReportTask(application.getApplicationContext(), "baidufeed", "0",actionLog);
        NetworkClient.request(adReportTask, null, false);
    }

    /**
     * Invokes the static BaiduAction.setPrivacyStatus(int) with 1 on every call; any exception,
     * including a missing class, is printed and ignored.
     */
    @Override
    public void activateApp(Activity currentActivity)
    {
        Log.i(TAG, "SWBaiDuActionSDK activateApp is called, but do nothing");
        try
        {
            Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method privacyStatusMethod = baiduAction.getDeclaredMethod("setPrivacyStatus", int.class);
            privacyStatusMethod.invoke(null, 1);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when given an Application; any other object is ignored and leaves application
     * null, which the report methods later dereference.
     */
    @Override
    public void init(Object object)
    {
        if (object instanceof Application)
        {
            application = (Application) object;
            Log.i(TAG, "SWBaiDuActionSDK init is called");
            try
            {
                String baiDuActionSetID = SdkConfig.getBaiduActionSetId(application);
                String baiDuSecretKey = SdkConfig.getBaiduSecretKey(application);
                Log.i(TAG,"baiDuActionSetID="+baiDuActionSetID+",baiDuSecretKey=***");
                Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
                Method setPrintLogMethod = baiduAction.getDeclaredMethod("setPrintLog", boolean.class);
                setPrintLogMethod.invoke(null,true);
                // The steps run in order: turn on SDK log output, initialise with context, set ID
                // and secret key, set the activate interval to 7, then call enableClip(false). If
                // one step throws, the later steps and the actionLog assignment are skipped.
                Method initMethod = baiduAction.getDeclaredMethod("init", Context.class, long.class, String.class);
                // Long.parseLong turns the configured set ID into the long that this init
                // signature takes. A null or non-numeric ID throws NumberFormatException, which
                // none of the catch clauses handle, so it reaches the caller.
                initMethod.invoke(null, application.getApplicationContext(), Long.parseLong(baiDuActionSetID), baiDuSecretKey);
                Method setActivateIntervalMethod = baiduAction.getDeclaredMethod("setActivateInterval",Context.class,int.class);
                setActivateIntervalMethod.invoke(null, application, 7);
                Method enableClipMethod = baiduAction.getDeclaredMethod("enableClip",boolean.class);
                enableClipMethod.invoke(null, false);
                actionLog=String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)",baiDuActionSetID,baiDuSecretKey);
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
    }



    /**
     * Reports a purchase only for a non-empty value other than the exact text "0", so "0.0" still
     * passes. The value is multiplied by 100: for example "12.5" becomes purchase_money 1250.0,
     * which is sent with action "PURCHASE" and then copied as a type "2" report holding the JSON
     * text.
     */
    @Override
    public void payEvent(String pay_value)
    {
        Log.i(TAG, "SWBaiDuActionSDK payEvent is called");
        try
        {
            if (!TextUtils.isEmpty(pay_value) && !pay_value.equals("0"))
            {
                JSONObject actionParam = new JSONObject();
                // Double.parseDouble throws NumberFormatException on non-numeric text; it is not
                // among the caught types, so it reaches the caller before any SDK call is made.
                actionParam.put("purchase_money", Double.parseDouble(pay_value) * 100);
                Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
                Method logActionMethod = baiduAction.getDeclaredMethod("logAction", String.class, JSONObject.class);
                logActionMethod.invoke(null, "PURCHASE", actionParam);
                String log=String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)",actionParam.toString());
                AdReportTask adReportTask =new AdReportTask(application.getApplicationContext(), "baidufeed", "2",log);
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

    @Override
    public void setUserUniqueId(String UniqueId)
    {
        Log.i("dev-test", "SWBaiDuActionSDK setUserUniqueID is called, but It do nothing");
    }

    /**
     * Sends the one-time activation report before logging "LOGIN", so the report still goes out if
     * the reflective call fails.
     */
    @Override
    public void loginEvent(Activity activity)
    {
        reportActivation();
        try
        {
            Log.i(TAG, "SWBaiDuActionSDK loginEvent is called");
            Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method logActionMethod = baiduAction.getDeclaredMethod("logAction", String.class);
            logActionMethod.invoke(null, "LOGIN");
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
     * Sends the activation report first, then passes "REGISTER" to BaiduAction. The type "1"
     * report comes after the reflective call in the same try block, so it is sent only if that
     * call succeeded. It is built from the given activity's application context.
     */
    @Override
    public void registerEvent(Activity activity)
    {
        reportActivation();
        try
        {
            Log.i(TAG, "SWBaiDuActionSDK registerEvent is called");
            Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method logActionMethod = baiduAction.getDeclaredMethod("logAction", String.class);
            logActionMethod.invoke(null, "REGISTER");
            AdReportTask adReportTask = new AdReportTask(activity.getApplicationContext(),"baidufeed","1",
                    "BaiduAction.logAction(ActionType.REGISTER)");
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
        Log.i(TAG, "SWBaiDuActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity activity)
    {
        Log.i(TAG, "SWBaiDuActionSDK onResume is called");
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
     * Only remembers the activity; BaiduAction is not called.
     */
    @Override
    public void startApp(Activity activity)
    {
        this.currentActivity=activity;
        Log.i(TAG,"SWBaiDuActionSDK startApp is called");
    }
}
