/*
 * Bridges the host SDK's CpsSdkApi callbacks to an external reporting SDK that is reached only
 * through reflection, so the app runs whether or not that SDK's classes are present. The
 * constructor tries once to load the SDK's entry class. Every reporting and lifecycle method then
 * returns early unless that load succeeded, and otherwise calls the entry class's static methods
 * by name. Role, order and payment reports fill a bean through its setters, attach a dynamic proxy
 * that logs the result code or error message, and hand both to the SDK. onCreate or onResume must
 * run before onNewIntent and onActivityResult, which reuse the activity those two store.
 */
package com.alrerix.clogic.in.helper.plugin.cps.cy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.in.helper.plugin.cps.CpsSdkApi;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.event.AdReportTask;
import com.alrerix.uc.http.BaseRequest;
import com.alrerix.uc.http.ResponseLogger;
import com.alrerix.uc.net.NetworkClient;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 创亿cps sdk
 *
 */
public class SWCyCpsSdkImp implements CpsSdkApi {

    /**
     * Log tag shared by every method, including the anonymous callback handlers.
     */
    private final String TAG = "SWCyCpsSdkImp";
    /**
     * Becomes true only when the constructor loads the entry class. It is never reset, so a failed
     * load turns every SDK call below into a no-op for this instance's lifetime.
     */
    private boolean hadCpsSdk = false;
    /**
     * Entry class of the external SDK. Every SDK operation is a static method on it, which is why
     * each reflective invoke passes null as the target.
     */
    private Class cpsSdkClass;
    /**
     * Last activity given to onCreate or onResume. onNewIntent and onActivityResult pass it on
     * because their own parameters carry no Activity. It stays null until one of those two
     * callbacks has run.
     */
    private Activity currentActivity;
    /**
     * When non-empty, login sends this text as a separate report and then clears it, so each value
     * goes out at most once.
     */
    private String pendingLogMessage;

    /**
     * If loading the class throws, the trace is printed and hadCpsSdk stays false. The SDK is then
     * treated as absent rather than failing construction.
     */
    public SWCyCpsSdkImp() {
        Log.d(TAG, "SWCyCpsSdkImp: SWCyCpsSdkImp()");
        try {
            cpsSdkClass = Class.forName("com.cy.cpssdk.CyCpsSdk");
            hadCpsSdk = true;
            Log.d(TAG, "SWCyCpsSdkImp: hadCpsSdk = true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //将异常的栈信息转换成字符串
    public static String stackTraceToString(Exception e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            //将出错的栈信息输出到printWriter中
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } catch (Exception ex) {
            return "printStackTrace()转换错误";
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * 调用生命周期相关方法
     */
    private void invokeLifecycle(String methodName, Activity activity) {
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            Method  func = cpsSdkClass.getDeclaredMethod(methodName, Activity.class);
            func.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建角色、角色登录、角色升级上报接口
     * action: 上报场景对应的方法名
     * activity: 当前activity
     * roleEntity：角色信息
     */
    private void reportRoleData(String action, Activity activity, SWRoleEntity roleEntity) {
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }

        // Runs before the try block, so a null activity throws to the caller instead of being
        // caught.
        String uid = SpUtil.getUserId(activity.getApplicationContext());

        try {
            Class cpsClazz = Class.forName("com.cy.cpssdk.bean.CyCpsSdkGameLogBean");
            Constructor constructor = cpsClazz.getConstructor();
            Object o = constructor.newInstance();

            int type;
            if (action.equals("sendRoleCreateData")) {
                //创角
                type = 3;
            } else if (action.equals("sendRoleLoginData")) {
                //角色登录
                type = 2;
            } else if (action.equals("sendRoleLevelUpdateData")) {
                //角色升级
                type = 4;
            } else {
                Log.d(TAG, "角色接口: 没有当前的场景类型");
                return;
            }

            Method roleIdM = cpsClazz.getMethod("setPlayerId",String.class);
            roleIdM.invoke(o,roleEntity.getRoleId());

            Method roleNameM = cpsClazz.getMethod("setPlayerName",String.class);
            roleNameM.invoke(o,roleEntity.getRoleName());

            Method serverIdM = cpsClazz.getMethod("setServerId",String.class);
            serverIdM.invoke(o,roleEntity.getServerId());

            Method serverNameM = cpsClazz.getMethod("setServerName",String.class);
            serverNameM.invoke(o,roleEntity.getServerName());

            Method vipM = cpsClazz.getMethod("setVipLevel",String.class);
            vipM.invoke(o,roleEntity.getVipLevel());

            Method openIdM = cpsClazz.getMethod("setOpenId",String.class);
            openIdM.invoke(o,uid);

            // An empty or null power string becomes 0. A non-numeric value such as "12.5" throws
            // NumberFormatException, which jumps to the outer catch, so no report is sent.
            String powerStr = roleEntity.getPower();
            int power = 0;
            if (!TextUtils.isEmpty(powerStr)) {
                power = Integer.parseInt(powerStr);
            }
            Method powerM = cpsClazz.getMethod("setPower",int.class);
            powerM.invoke(o, power);

            // The first and total amounts are always set to 0 for role reports.
            Method firstM = cpsClazz.getMethod("setFirstAmount",int.class);
            firstM.invoke(o,0);

            Method amountM = cpsClazz.getMethod("setTotalAmount",int.class);
            amountM.invoke(o,0);

            // Unlike power, a bad creation time is swallowed here. For example, "abc" leaves
            // timeMills at 0 and the report still goes ahead.
            long timeMills = 0;
            try {
                String roleTime = roleEntity.getRoleCreateTime();
                if (!TextUtils.isEmpty(roleTime)) {
                    timeMills = Long.parseLong(roleTime);
                }
            } catch (Exception e) {

            }
            Method timeM = cpsClazz.getMethod("setPlayerTime",long.class);
            timeM.invoke(o,timeMills);

            // The listener type exists only in the external SDK, so a java.lang.reflect.Proxy
            // implements it at runtime. Every call on the listener lands in the handler below.
            Class callbackClazz = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            Object callbackListener = Proxy.newProxyInstance(
                    SWCyCpsSdkImp.class.getClassLoader(),
                    new Class[]{callbackClazz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {

                            // Only single-argument callbacks are inspected. That argument is read
                            // reflectively as an HttpResBean, where code 0 means success and any
                            // other code has its message logged.
                            if (objects.length == 1) {
                                Class clazz = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object ob = objects[0];
                                Method codeM = clazz.getMethod("getCode");
                                int code = (int) codeM.invoke(ob);
                                if (code == 0) {
                                    //上报成功
                                    Log.d(TAG, action + ": 角色日志成功");
                                } else {
                                    //上报失败
                                    Method msgM = clazz.getMethod("getMsg");
                                    String msg = (String) msgM.invoke(ob);
                                    Log.d(TAG, action + ": 角色日志失败，" + msg);
                                }
                            }

                            return null;
                        }
                    });


            boolean isB1 = "true".equalsIgnoreCase(SdkConfig.getMetaDataValue(activity.getApplicationContext(),"SW_CY_BL"));
            if (isB1) {
                // The level string is sent unchanged through setLevel, but it must also parse as
                // an int for the comparison below. A non-numeric level aborts the whole report
                // through the outer catch.
                String level = roleEntity.getRoleLevel();
                int leveInt = 0;
                if (!TextUtils.isEmpty(level)) {
                    leveInt = Integer.parseInt(level);
                }
                Method roleLevelM = cpsClazz.getMethod("setLevel",String.class);
                roleLevelM.invoke(o, level);
                // Per-role flag stored through SpUtil and keyed by the role ID itself. It is set
                // to true after the first create report, so the level-2 path fires at most once
                // per role ID while the flag persists.
                boolean hadCreate = SpUtil.getBoolean(activity, roleEntity.getRoleId());
                // Example: a level "2" report for a role that has not been flagged sends the same
                // bean twice, first as type 3 (create) and then as type 4 (level up). This happens
                // whichever action triggered it. A level "5" login report instead takes the else
                // branch and sends type 2.
                if (leveInt == 2 && !hadCreate) {
                    Method typeM = cpsClazz.getMethod("setType",int.class);
                    typeM.invoke(o,3);
                    // gameLog is resolved with the exact bean and listener classes as parameter
                    // types. getDeclaredMethod requires it to be declared on the entry class
                    // itself.
                    Method logM = cpsSdkClass.getDeclaredMethod("gameLog",cpsClazz,callbackClazz);
                    logM.invoke(null, o, callbackListener);
                    Log.d(TAG, "invokeRoleMethod: cyRoleBeam == " + o.toString());
                    Log.d(TAG, "invokeRoleMethod: 先调用创角...");
                    // The flag is written after the create report is handed to the SDK, regardless
                    // of what the callback later reports.
                    SpUtil.putBoolean(activity, roleEntity.getRoleId(), true);
                    Method typeM2 = cpsClazz.getMethod("setType",int.class);
                    typeM2.invoke(o,4);
                    Method logM2 = cpsSdkClass.getDeclaredMethod("gameLog",cpsClazz,callbackClazz);
                    logM2.invoke(null, o, callbackListener);
                    Log.d(TAG, "invokeRoleMethod: cyRoleBeam == " + o.toString());
                    Log.d(TAG, "invokeRoleMethod: 再调用角色升级...");
                } else {
                    // On this path, a create report is only ever sent from the level-2 branch
                    // above. An explicit create call for any other level sends nothing.
                    if (action.equals("sendRoleCreateData")) {
                        return;
                    }
                    Method typeM = cpsClazz.getMethod("setType",int.class);
                    typeM.invoke(o, type);
                    Log.d(TAG, "invokeRoleMethod: cyRoleBeam == " + o.toString());
                    Method logM = cpsSdkClass.getDeclaredMethod("gameLog",cpsClazz,callbackClazz);
                    logM.invoke(null, o, callbackListener);
                }
                return;
            }

            // Plain path: the type chosen from the action is sent once. setLevel is called only in
            // the SW_CY_BL branch.
            Method typeM = cpsClazz.getMethod("setType",int.class);
            typeM.invoke(o, type);
            Method logM = cpsSdkClass.getDeclaredMethod("gameLog", cpsClazz, callbackClazz);
            logM.invoke(null, o, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 订单上报接口
     */
    @Override
    public void order(Context context, SWPay pay, String orderId, String orderAmount, String extras) {
        // These logs and the user-ID lookup run before the SDK checks, so a null pay or context
        // throws to the caller even when the SDK is absent.
        Log.d(TAG, "order: " + pay.toString());
        Log.d(TAG, "order: orderId = " + orderId);
        Log.d(TAG, "order: realPrice = " + orderAmount);
        // The summary text is built before the SDK checks. If the SDK is missing the method
        // returns early, so neither orderLog nor the network report below is sent.
        String uid = SpUtil.getUserId(context.getApplicationContext());
        StringBuilder sb = new StringBuilder();
        String logStrFormat = sb.append("创亿下单上报调用,uid=%s")
                .append(", orderId=%s")
                .append(", realPrice=%s")
                .toString();
        String logStr = String.format(logStrFormat, uid,orderId,orderAmount);
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            Class logBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            Constructor constructor = logBeanClass.getConstructor();
            Object o = constructor.newInstance();

            Method openIdM = logBeanClass.getMethod("setOpenId",String.class);
            openIdM.invoke(o, uid);

            Method goodsNameM = logBeanClass.getMethod("setGoodsName",String.class);
            goodsNameM.invoke(o, pay.getProductName());

            Method goodsIdM = logBeanClass.getMethod("setGoodsId",String.class);
            goodsIdM.invoke(o, pay.getProductId());

            Method roleIdM = logBeanClass.getMethod("setPlayerId",String.class);
            roleIdM.invoke(o, pay.getRoleId());

            Method roleNameM = logBeanClass.getMethod("setPlayerName",String.class);
            roleNameM.invoke(o, pay.getRoleName());

            Method serverIdM = logBeanClass.getMethod("setServerId",String.class);
            serverIdM.invoke(o, pay.getServerId());

            Method serverNameM = logBeanClass.getMethod("setServerName",String.class);
            serverNameM.invoke(o, pay.getServerName());

            Method levelM = logBeanClass.getMethod("setLevel",String.class);
            levelM.invoke(o, pay.getLevel());

            Method vipLevelM = logBeanClass.getMethod("setVipLevel",String.class);
            vipLevelM.invoke(o, pay.getVip());

            Method orderM = logBeanClass.getMethod("setOrderId",String.class);
            orderM.invoke(o, orderId);


            // The alipay check runs first, so a channel containing both substrings maps to 2. A
            // null, empty or unmatched channel keeps the default of 3.
            int type = 3; //默认为其他支付方式   type（payType）  1：微信支付    2：支付宝支付    3：其他支付方式
            String channel = pay.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains("alipay")) {
                    type = 2;
                } else if (channel.contains("wxpay")) {
                    type = 1;
                }
            }
            Method typeM = logBeanClass.getMethod("setPayType",int.class);
            typeM.invoke(o, type);

            int realPriceInt = 0;
            if (!TextUtils.isEmpty(orderAmount)) {
                // A non-integer amount throws. The catch below adds the stack trace to the report
                // text, so orderLog is skipped while the report at the end is still sent.
                realPriceInt = Integer.parseInt(orderAmount);
            }
            Method realPriceM = logBeanClass.getMethod("setAmount",int.class);
            realPriceM.invoke(o, realPriceInt);

            // Same logging proxy pattern as in reportRoleData, with order-specific messages.
            Class callbackClazz = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            Object callbackListener = Proxy.newProxyInstance(
                    SWCyCpsSdkImp.class.getClassLoader(),
                    new Class[]{callbackClazz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                            if (objects.length == 1) {
                                Class clazz = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object ob = objects[0];
                                Method codeM = clazz.getMethod("getCode");
                                int code = (int) codeM.invoke(ob);
                                if (code == 0) {
                                    //下单成功
                                    Log.d(TAG, "order: 下单成功");
                                } else {
                                    //下单失败
                                    Method msgM = clazz.getMethod("getMsg");
                                    String msg = (String) msgM.invoke(ob);
                                    Log.d(TAG, "order: 下单失败，" + msg);
                                }
                            }
                            return null;
                        }
                    });

            // Unlike gameLog and loginLog, orderLog is looked up with getMethod, which finds only
            // public methods but also includes inherited ones.
            Method logM = cpsSdkClass.getMethod("orderLog",logBeanClass,callbackClazz);
            logM.invoke(null, o, callbackListener);
        } catch (Exception e) {
            logStr = logStr + ", Exception:" + stackTraceToString(e);
        }

        // Sent whether or not orderLog succeeded. On failure its text carries the stack trace.
        NetworkClient.request(new AdReportTask(context.getApplicationContext(),"cycps","4",logStr),null,false);
    }


    /**
     * 登录上报
     */
    @Override
    public void login(Activity activity) {

        // Sent before the SDK checks, so a pending message is delivered even when the SDK class
        // never loaded.
        if (!TextUtils.isEmpty(pendingLogMessage)) {
            NetworkClient.request(new AdReportTask(activity.getApplicationContext(),"cycps","0",pendingLogMessage),null,false);
            pendingLogMessage = null;
        }

        Log.d(TAG, "login: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        // The summary and the SDK call both use the stored user ID. A null ID is passed on to
        // loginLog as it is.
        String userId = SpUtil.getUserId(activity.getApplicationContext());
        StringBuilder sb = new StringBuilder();
        String logStrFormat = sb.append("创亿登录上报调用,uid=%s")
                .toString();
        String logStr = String.format(logStrFormat, userId);
        try {
            Log.d(TAG, "login: userId = " + userId);
            Class callbackClazz = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            Object callbackListener = Proxy.newProxyInstance(
                    SWCyCpsSdkImp.class.getClassLoader(),
                    new Class[]{callbackClazz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {

                            if (objects.length == 1) {
                                Class clazz = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object ob = objects[0];
                                Method codeM = clazz.getMethod("getCode");
                                int code = (int) codeM.invoke(ob);
                                if (code == 0) {
                                    //上报成功
                                    Log.d(TAG, "login: 登录成功");
                                } else {
                                    //上报失败
                                    Method msgM = clazz.getMethod("getMsg");
                                    String msg = (String) msgM.invoke(ob);
                                    Log.d(TAG, "login: 登录失败，" + msg);
                                    // Code other than 0 also hands a BaseRequest, built from the
                                    // activity, "login" and the user ID, to ResponseLogger. This
                                    // runs inside the SDK's callback, after login has returned.
                                    BaseRequest bean = new BaseRequest(activity, "login", userId);
                                    ResponseLogger.logResponse(bean);
                                }
                            }
                            return null;
                        }
                    });

            // loginLog takes the user ID string directly, with no bean.
            Method logM = cpsSdkClass.getDeclaredMethod("loginLog",String.class,callbackClazz);
            logM.invoke(null, userId, callbackListener);
        } catch (Exception e) {
            // A reflective failure appends both the stack trace and the request's JSON to the
            // summary. The same request is also given to ResponseLogger.
            String exception = stackTraceToString(e);
            BaseRequest req = new BaseRequest(activity,"login",userId);
            logStr = logStr + ", Exception:" + exception;
            logStr = logStr + ",reportToApi:" + req.toJsonString();
            ResponseLogger.logResponse(req);
        }
        // The summary report is sent whether or not loginLog was reached. The "cycps" source and
        // the code string match the other reports in this class, and only the code differs.
        NetworkClient.request(new AdReportTask(activity.getApplicationContext(),"cycps","3",logStr),null,false);
    }


    /**
     * 角色创建上报
     */
    @Override
    public void sendRoleCreateData(Activity activity, SWRoleEntity roleEntity) {
        // Thin wrapper whose action string must match the create case in reportRoleData.
        Log.d(TAG, "sendRoleCreateData: " + roleEntity.toString());
        reportRoleData("sendRoleCreateData", activity, roleEntity);
    }

    /**
     * 角色登录上报
     */
    @Override
    public void sendRoleLoginData(Activity activity, SWRoleEntity roleEntity) {
        // Thin wrapper whose action string must match the login case in reportRoleData.
        Log.d(TAG, "sendRoleLoginData: " + roleEntity.toString());
        reportRoleData("sendRoleLoginData", activity, roleEntity);
    }


    /**
     * 角色升级上报
     */
    @Override
    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity roleEntity) {
        // Thin wrapper whose action string must match the level-update case in reportRoleData.
        Log.d(TAG, "sendRoleLevelUpdateData: " + roleEntity.toString());
        reportRoleData("sendRoleLevelUpdateData", activity, roleEntity);
    }

    /**
     * 注册上报
     */
    @Override
    public void register(Activity activity) {
        // Logs only; nothing is forwarded to the SDK.
        Log.d(TAG, "register: ");
    }


    /**
     * 充值上报接口
     */
    @Override
    public void pay(Context context, SWPay pay, String orderId, String realPrice) {
        // Passes an empty extras string, so payWithExtras stamps the payment with the current
        // time.
        payWithExtras(context, pay, orderId, realPrice, "");
    }


    /**
     * 充值上报接口
     */
    @Override
    public void payWithExtras(Context context, SWPay pay, String orderId, String realPrice, String extr) {
        // The pay object is dereferenced here, before the SDK checks, so a null pay throws to the
        // caller.
        Log.d(TAG, "pay: " + pay.toString());
        Log.d(TAG, "pay: orderId = " + orderId);
        Log.d(TAG, "pay: realPrice = " + realPrice);
        String uid = SpUtil.getUserId(context.getApplicationContext());
        StringBuilder sb = new StringBuilder();
        String logStrFormat = sb.append("创亿支付上报调用,uid=%s")
                .append(", orderId=%s")
                .append(", realPrice=%s")
                .toString();
        // As in order, an absent SDK returns before any report, so this summary is only sent once
        // the SDK class has loaded.
        String logStr = String.format(logStrFormat, uid,orderId,realPrice);
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            Class logBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            Constructor constructor = logBeanClass.getConstructor();
            Object o = constructor.newInstance();

            Method openIdM = logBeanClass.getMethod("setOpenId",String.class);
            openIdM.invoke(o, uid);

            Method goodsNameM = logBeanClass.getMethod("setGoodsName",String.class);
            goodsNameM.invoke(o, pay.getProductName());

            Method goodsIdM = logBeanClass.getMethod("setGoodsId",String.class);
            goodsIdM.invoke(o, pay.getProductId());

            Method roleIdM = logBeanClass.getMethod("setPlayerId",String.class);
            roleIdM.invoke(o, pay.getRoleId());

            Method roleNameM = logBeanClass.getMethod("setPlayerName",String.class);
            roleNameM.invoke(o, pay.getRoleName());

            Method serverIdM = logBeanClass.getMethod("setServerId",String.class);
            serverIdM.invoke(o, pay.getServerId());

            Method serverNameM = logBeanClass.getMethod("setServerName",String.class);
            serverNameM.invoke(o, pay.getServerName());

            Method levelM = logBeanClass.getMethod("setLevel",String.class);
            levelM.invoke(o, pay.getLevel());

            Method vipLevelM = logBeanClass.getMethod("setVipLevel",String.class);
            vipLevelM.invoke(o, pay.getVip());

            Method orderM = logBeanClass.getMethod("setOrderId",String.class);
            orderM.invoke(o, orderId);

            // extras, when non-empty, is read as a payment time in milliseconds. For example,
            // "1700000000000" is used as given, while a non-numeric value silently falls back to
            // the current time.
            long timeMills = System.currentTimeMillis();
            if (!TextUtils.isEmpty(extr)) {
                try {
                    timeMills = Long.parseLong(extr);
                } catch (Exception e) {
                    ;
                }
            }
            Method timeM2 = logBeanClass.getMethod("setPaySuccessTime",long.class);
            timeM2.invoke(o,timeMills);


            // Same channel-to-type mapping as in order: alipay gives 2, wxpay gives 1, and
            // anything else gives 3.
            int type = 3; //默认为其他支付方式   type（payType）  1：微信支付    2：支付宝支付    3：其他支付方式
            String channel = pay.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains("alipay")) {
                    type = 2;
                } else if (channel.contains("wxpay")) {
                    type = 1;
                }
            }
            Method typeM = logBeanClass.getMethod("setPayType",int.class);
            typeM.invoke(o, type);


            // The amount must be an integer string. "6" becomes 6, while "6.00" throws, skipping
            // payLog. The catch then records the trace, and the summary is still sent.
            int realPriceInt = 0;
            if (!TextUtils.isEmpty(realPrice)) {
                realPriceInt = Integer.parseInt(realPrice);
            }
            Method realPriceM = logBeanClass.getMethod("setAmount",int.class);
            realPriceM.invoke(o, realPriceInt);

            Class callbackClazz = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            Object callbackListener = Proxy.newProxyInstance(
                    SWCyCpsSdkImp.class.getClassLoader(),
                    new Class[]{callbackClazz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {

                            if (objects.length == 1) {
                                Class clazz = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                                Object ob = objects[0];
                                Method codeM = clazz.getMethod("getCode");
                                int code = (int) codeM.invoke(ob);
                                if (code == 0) {
                                    //上报成功
                                    Log.d(TAG, "pay: 充值成功");
                                } else {
                                    //上报失败
                                    Method msgM = clazz.getMethod("getMsg");
                                    String msg = (String) msgM.invoke(ob);
                                    Log.d(TAG, "pay: 充值失败，" + msg);
                                    // A failure code from the SDK also sends the payment's order,
                                    // price, server and role details to ResponseLogger. This runs
                                    // later, from inside the callback.
                                    BaseRequest bean = new BaseRequest(context,"pay",uid,orderId,realPrice,pay.getServerId(),pay.getRoleId(),pay.getRoleName());
                                    ResponseLogger.logResponse(bean);

                                }
                            }
                            return null;
                        }
                    });

            // payLog, like orderLog, is resolved with getMethod, so it must be public.
            Method logM = cpsSdkClass.getMethod("payLog",logBeanClass,callbackClazz);
            logM.invoke(null, o, callbackListener);
        } catch (Exception e) {
            // The catch builds the same BaseRequest as the failure callback, adds its JSON and the
            // trace to the summary, and logs it.
            String exception = stackTraceToString(e);
            BaseRequest req = new BaseRequest(context,"pay",uid,orderId,realPrice,pay.getServerId(),pay.getRoleId(),pay.getRoleName());
            logStr = logStr + ", Exception:" + exception;
            logStr = logStr + ",reportToApi:" + req.toJsonString();
            ResponseLogger.logResponse(req);
        }
        // Sent after both the success and the exception paths, as long as the SDK checks passed.
        NetworkClient.request(new AdReportTask(context.getApplicationContext(),"cycps","2",logStr),null,false);
    }

    /**
     * 应用生命周期
     */
    @Override
    public void onApplicationCreate(Object application) {

        // The parameter is typed Object. A value that is not an Application fails the cast, which
        // is caught and printed, and appCreate is not called.
        Log.d(TAG, "Application onCreate: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            Application application1 = (Application)application;
            // appCreate is looked up with a Context parameter and given the application context,
            // not the Application object itself.
            Method func = cpsSdkClass.getDeclaredMethod("appCreate", android.content.Context.class);
            func.invoke(null, application1.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用生命周期
     */
    @Override
    public void onApplicationAttachBaseContext(Object application, Context base) {
        Log.d(TAG, "Application attachBaseContext: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
    }

    @Override
    public void init(Activity activity) {
        // Logs only; SDK start-up happens through appCreate and activityCreate instead.
        Log.d(TAG, "init: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
    }

    @Override
    public void onResume(Activity activity) {
        // Storing the activity first means onNewIntent and onActivityResult have one, even if the
        // SDK is absent and this method returns early.
        this.currentActivity = activity;
        Log.d(TAG, "onResume: ");
        invokeLifecycle("onResume", activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart: ");
        invokeLifecycle("onStart", activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            // Passes the stored activity, which is null if neither onCreate nor onResume has run
            // yet.
            Method func = cpsSdkClass.getDeclaredMethod("onNewIntent", Activity.class, Intent.class);
            func.invoke(null, currentActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回键按下
     */
    @Override
    public void onBackPressed(Activity activity) {

        Log.d(TAG, "onBackPressed: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            // The SDK method is looked up with primitive int parameters, and the boxed request and
            // result codes are unboxed by Method.invoke.
            Method func = cpsSdkClass.getDeclaredMethod("onActivityResult", Activity.class,int.class,int.class,Intent.class);
            func.invoke(null, currentActivity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        // Stored before the SDK checks so later callbacks can reuse it.
        this.currentActivity = activity;

        Log.d(TAG, "onCreate: ");
        if (!hadCpsSdk) {
            return;
        }
        if (cpsSdkClass == null) {
            return;
        }
        try {
            // The SDK names this hook activityCreate, so invokeLifecycle, which uses the
            // callback's own name, cannot be used here.
            Method func = cpsSdkClass.getDeclaredMethod("activityCreate", Activity.class);
            func.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause: ");
        // The SDK method name matches the callback name, so the shared helper is used.
        invokeLifecycle("onPause", activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop: ");
        // Forwarded through the shared helper under the same name.
        invokeLifecycle("onStop", activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart: ");
        // Forwarded through the shared helper under the same name.
        invokeLifecycle("onRestart", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy: ");
        // Forwarded like the other lifecycle events. currentActivity is not cleared here, so it
        // keeps referring to the destroyed activity.
        invokeLifecycle("onDestroy", activity);
    }
}
