/*
 * Bridges the Cocos game to SWOutSdk through static methods. Calls go in as the public methods,
 * which mostly post the SDK call to the UI thread of the stored AppActivity. Results come back
 * through doFunc, which evaluates a call on SDKAndroid.instance on the game thread.
 * Application-level setup happens in onCreate(Application). initActivity must then run before any
 * activity-based method, because activity starts null. The activity's lifecycle callbacks are
 * forwarded one to one by the matching methods.
 */
package com.cocos.game;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.SWAppDelegate;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSDK {
    private static String TAG = "JL_NativeSDK";

    /**
     * JSON field names expected in the parameter strings passed to pay and the role reports; each
     * group below is read by createPayEntity or createRoleEntity.
     */
    private static final String ROLE_ID = "ROLE_ID";// String 角色Id
    private static final String ROLE_NAME = "ROLE_NAME";// String 角色名称
    private static final String ROLE_LEVEL = "ROLE_LEVEL";// String 角色等级
    private static final String VIP_LEVEL = "VIP_LEVEL";// String VIP等级
    private static final String SERVER_ID = "SERVER_ID";// String 服务器Id
    private static final String SERVER_NAME = "SERVER_NAME";// String 服务器名称
    private static final String BALANCE = "BALANCE";// String 角色余额
    private static final String CURRENCY = "CURRENCY";// String 货币类型
    private static final String UID = "UID";// String 角色所属帐号Id
    private static final String EXTRA_DATA= "EXTRA_DATA";//String 开发者透传字段

    private static final String PRODUCT_ID = "PRODUCT_ID";// String 商品id
    private static final String PRODUCT_NAME = "PRODUCT_NAME";//String 商品名称
    private static final String PRODUCT_DESC = "PRODUCT_DESC";//String 商品描述
    private static final String GAME_CNO = "GAME_CNO";//String 游戏订单号

    /**
     * Shared by every method and set only by initActivity. Until then, each method that uses it
     * throws NullPointerException.
     */
    private static AppActivity activity = null;

    public static void initActivity(AppActivity act) {
        activity = act;
    }

    /**
     * The activity is registered with the SDK on the calling thread, while init and the logout
     * listener are posted to the UI thread. The init result is only logged. The listener and
     * logout() both lead to the same onLogout() game call.
     */
    public static void onCreate(){
        SWOutSdk.getInstance().onCreate(activity);

        activity.runOnUiThread(() -> {
            SWInitEntity initEntity = new SWInitEntity();
            initEntity.setDebug(false);
            SWOutSdk.getInstance().init(activity, initEntity, new SWCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    init_success();
                }

                @Override
                public void onFail(SWError sw_error) {
                    init_fail(sw_error);
                }
            });

            SWOutSdk.getInstance().setLogoutListener(activity, new SWCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    logout_success();
                }

                @Override
                public void onFail(SWError sw_error) {
                    logout_fail(sw_error);
                }
            });
        });
    }

    /**
     * Called from MainApplication.onCreate, before any activity exists, so it is the only SDK
     * entry that doesn't use activity.
     */
    public static void onCreate(Application application){
        SWAppDelegate.onCreate(application);
    }

    /**
     * These lifecycle forwarders call the SDK directly on the caller's thread; they must run after
     * initActivity.
     */
    public static void onStart(){
        SWOutSdk.getInstance().onStart(activity);
    }

    public static void onResume(){
        SWOutSdk.getInstance().onResume(activity);
    }

    public static void onNewIntent(Intent intent) {
        SWOutSdk.getInstance().handleIntent(intent, activity);
    }

    public static void onPause(){
        SWOutSdk.getInstance().onPause(activity);
    }

    public static void onStop(){
        SWOutSdk.getInstance().onStop(activity);
    }

    public static void onDestroy(){
        SWOutSdk.getInstance().onDestroy(activity);
    }

    public static void onRestart(){
        SWOutSdk.getInstance().onRestart(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        SWOutSdk.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SWOutSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
    public static void onBackPressed() {
        SWOutSdk.getInstance().onBackPressed(activity);
    }

    // 获取渠道配置
    public static String getMeteData() {
        // Reads channel settings from the manifest meta-data and returns them as JSON text, or ""
        // when the package info or its meta-data is missing. Missing integer keys read as 0, and a
        // missing string is put as null, which JSONObject drops. For example, with only PF_ID=5
        // set, the result is {"PF_ID":5,"CHANNEL":0,"SUBCHANNEL":0}.
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo app = null;
        try {
            app = pm.getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (app == null) {
            return "";
        }
        Bundle bundle = app.metaData;
        if (bundle == null) {
            return "";
        }
        int pf_id = bundle.getInt("PF_ID");
        int channel = bundle.getInt("CHANNEL");
        int subChannel = bundle.getInt("SUBCHANNEL");
        String userAgreement = bundle.getString("SW_UserAgreement");
        String privacyPolicy = bundle.getString("SW_PrivacyPolicy");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PF_ID", pf_id);
            jsonObject.put("CHANNEL", channel);
            jsonObject.put("SUBCHANNEL", subChannel);
            jsonObject.put("SW_UserAgreement", userAgreement);
            jsonObject.put("SW_PrivacyPolicy", privacyPolicy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static void init_success() {
        // Init success is only logged; nothing is sent to the game.
        Log.e(TAG, "init_success: ==============");
    };
    private static void init_fail(SWError sw_error) {
        Log.e(TAG, "init_fail: "+ sw_error.toString() );
    };
    private static void logout_success() {
        // Reached both from the SDK logout listener and from logout()'s own callback.
        doFunc("onLogout()");
    };
    private static void logout_fail(SWError sw_error) {
        Log.e(TAG, "logout_fail: "+ sw_error.toString() );
    };

    public static void login() {
        Log.e(TAG, "login: --------------1");
        // The SDK login runs on the UI thread. The result comes back through login_success or
        // login_fail, which call onLogin or onLoginFail in the game.
        activity.runOnUiThread(() -> {
            Log.e(TAG, "login: --------------2");
            SWOutSdk.getInstance().login(activity, new SWCallback<ResponseLoginData>() {
                @Override
                public void onSuccess(ResponseLoginData var) {
                    Log.e(TAG, "login: --------------3");
                    login_success(var);
                }

                @Override
                public void onFail(SWError sw_error) {
                    Log.e(TAG, "login: --------------4");
                    login_fail(sw_error);
                }
            });
        });
    }
    private static void login_success(ResponseLoginData var){
        try {
            String status = var.getClientstatus();
            String time = var.getTime();
            String uid = var.getUid();
            String vsign = var.getVsign();
            // A null field is dropped by put, so the game may receive fewer than four keys.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("time", time);
            jsonObject.put("uid", uid);
            jsonObject.put("vsign", vsign);
            // escape for the single-quoted JS string literal
            String json = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
            // Once escaped, a uid such as a'b reaches the game as a\'b inside onLogin('…'), and
            // the JS literal decodes back to the original JSON.
            doFunc(String.format("onLogin('%s')", json));
        }catch (JSONException e){
        }
    }
    private static void login_fail(SWError sw_error){
        // Error details are not passed on; the game only learns that login failed.
        doFunc("onLoginFail()");
    }

    public static void pay(String payParams) {
        // The entity is built on the calling thread before posting. A parse failure still pays
        // with the fields filled up to that point.
        SWPayEntity payEntity = createPayEntity(payParams);
        activity.runOnUiThread(() -> {
            SWOutSdk.getInstance().pay(activity, payEntity, new SWCallback<Void>() {
                @Override
                public void onSuccess(Void var) {
                    pay_success();
                }

                @Override
                public void onFail(SWError sw_error) {
                    pay_fail(sw_error);
                }
            });
        });
    }

    private static void pay_success() {
        // Only success reaches the game; pay_fail just logs, so the game gets no call when payment
        // fails.
        doFunc("onPay()");
    };
    private static void pay_fail(SWError sw_error) {
        Log.e(TAG, "pay_fail: "+ sw_error.toString() );
    };

    public static void logout() {
        activity.runOnUiThread(() -> {
            SWOutSdk.getInstance().logOut(activity, new SWCallback<Void>() {
                @Override
                public void onSuccess(Void var) {
                    logout_success();
                }

                @Override
                public void onFail(SWError sw_error) {
                    logout_fail(sw_error);
                }
            });
        });
    };

    public static void openUserCenter() {
        activity.runOnUiThread(() -> {
            SWOutSdk.getInstance().openUserCenter(activity);
        });
    };

    public static void getRealNameInfo() {
        activity.runOnUiThread(() -> {
            Log.e(TAG, "getRealNameInfo: 1111111111111" );
            SWOutSdk.getInstance().getRealNameInfo(activity, new SWCallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // Age defaults to 0 when the SDK bundle has no Age entry; for example, an age
                    // of 18 becomes onRealName(18).
                    int age = bundle.getInt("Age", 0);
                    Log.e(TAG, "onSuccessgetRealNameInfo: 222222222222222" );
                    getRealNameInfo_success(age);
                }

                @Override
                public void onFail(SWError sw_error) {
                    Log.e(TAG, "onFail: getRealNameInfo 3333333333333333" );
                    getRealNameInfo_fail(sw_error);
                }

            });

        });
    };
    private static void getRealNameInfo_success(int age) {
        doFunc(String.format("onRealName(%d)", age));
    };
    private static void getRealNameInfo_fail(SWError sw_error) {
        Log.e(TAG, "getRealNameInfo_fail: "+ sw_error.toString() );
    };



    /*****************************start 角色数据上报*****************************/

    public static void notifyEnterGame(String roleParams) {
        // All four role reports take the same JSON shape and parse it on the UI thread, unlike
        // pay, which parses on the caller's thread.
        activity.runOnUiThread(() -> {
            SWRoleEntity roleEntity = createRoleEntity(roleParams);
            SWOutSdk.getInstance().sendRoleLoginData(activity, roleEntity);
        });
    }

    public static void notifyCreateRole(String roleParams) {
        activity.runOnUiThread(() -> {
            SWRoleEntity roleEntity = createRoleEntity(roleParams);
            SWOutSdk.getInstance().sendRoleCreateData(activity, roleEntity);
        });
    }

    public static void notifyLvUp(String roleParams) {
        activity.runOnUiThread(() -> {
            SWRoleEntity roleEntity = createRoleEntity(roleParams);
            SWOutSdk.getInstance().sendRoleLevelUpdateData(activity, roleEntity);
        });
    }

    public static void notifyScenesData(String roleParams) {
        activity.runOnUiThread(() -> {
            SWRoleEntity roleEntity = createRoleEntity(roleParams);
            SWOutSdk.getInstance().sendScenarioRoleData(activity, roleEntity);
        });
    }

    /*****************************end 角色数据上报*****************************/

    public static void openGame() {
        activity.runOnUiThread(() -> {
            // Opens with an empty role entity; the false flag is passed to the SDK as is.
            SWRoleEntity roleEntity = new SWRoleEntity();
            SWOutSdk.getInstance().openGame(activity, roleEntity, false, new SWCallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    openGame_success();
                }

                @Override
                public void onFail(SWError sw_error) {
                    openGame_fail(sw_error);
                }
            });
        });
    };
    /**
     * Success does nothing, so the game gets no call either way.
     */
    private static void openGame_success() {

    };
    private static void openGame_fail(SWError sw_error) {
        Log.e(TAG, "openGame_fail: "+ sw_error.toString() );
    };

    public static boolean hasExitGameDialog(){
        // Runs on the caller's thread, unlike showExitGameDialog, which is posted to the UI
        // thread.
        return SWOutSdk.getInstance().hasExitGameDialog(activity);
    }

    public static void showExitGameDialog() {
        activity.runOnUiThread(() -> {
            SWOutSdk.getInstance().showExitGameDialog(activity);
        });
    };

    /**
     * 广告-start
     */
    public static void playAd(){
        activity.runOnUiThread(() -> {
            // The placement id is the fixed string shown, whatever the game wants to play.
            SWOutSdk.getInstance().playAd(activity, "123");
        });
    }

    public static void setAdCallback(){
        // Every handler is empty, so ad events reach neither the log nor the game.
        SWOutSdk.getInstance().setAdCallback(new IAdCallback() {
                    @Override
                    public void onAdLoaded(String placementId) {
                        //广告被加载
                    }
                    @Override
                    public void onAdPlayStart(String placementId) {
                        //广告开始播放
                    }
                    @Override
                    public void onAdPlayEnd(String placementId) {
                        //广告播放完成
                    }
                    @Override
                    public void onAdReward(String placementId) {
                        //广告奖励
                    }
                    @Override
                    public void onAdFailed(String placementId, String errorInfo) {
                        //广告失败
                    }
                    @Override
                    public void onAdClosed(String placementId) {
                        //广告关闭
                    }
                    @Override
                    public void onAdClicked(String placementId) {
                        //广告被点击
                    }
                }
        );
    }
    /**
     * 广告-end
     */

    // 打开客服
    public static void openCustomerService() {
        activity.runOnUiThread(() -> {
            SWOutSdk.getInstance().openCustomerService(activity);
        });
    }

    /*****************************start 工具函数*****************************/
    /**
     * 创建订单信息
     *
     * @param orderStr 订单参数JSON
     * @return payEntity
     */
    private static SWPayEntity createPayEntity(String orderStr) {
        // getString coerces numbers to text, so "BALANCE":100 becomes "100". It throws on the
        // first missing key, and the catch stops there, leaving later setters uncalled; the order
        // of these lines decides which fields survive.
        SWPayEntity payEntity = new SWPayEntity();
        JSONObject orderJO = null;
        try {
            orderJO = new JSONObject(orderStr);
            payEntity.setProductId(orderJO.getString(PRODUCT_ID));
            payEntity.setBalance(orderJO.getString(BALANCE));
            payEntity.setCurrency(orderJO.getString(CURRENCY));
            payEntity.setProductName(orderJO.getString(PRODUCT_NAME));
            payEntity.setProductDesc(orderJO.getString(PRODUCT_DESC));
            payEntity.setGamecno(orderJO.getString(GAME_CNO));
            payEntity.setRoleId(orderJO.getString(ROLE_ID));
            payEntity.setRoleName(orderJO.getString(ROLE_NAME));
            payEntity.setServerId(orderJO.getString(SERVER_ID));
            payEntity.setServerName(orderJO.getString(SERVER_NAME));
            payEntity.setRoleLevel(orderJO.getString(ROLE_LEVEL));
            payEntity.setVipLevel(orderJO.getString(VIP_LEVEL));
            payEntity.setUid(orderJO.getString(UID));
            payEntity.setExtraData(orderJO.getString(EXTRA_DATA));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payEntity;
    }

    /**
     * 创建角色信息
     *
     * @param roleStr 角色参数JSON
     * @return roleEntity
     */
    private static SWRoleEntity createRoleEntity(String roleStr) {
        SWRoleEntity roleEntity = new SWRoleEntity();
        JSONObject orderJO = null;
        try {
            orderJO = new JSONObject(roleStr);
            // TYPE is the report type of a scenario report (notifyScenesData).
            roleEntity.setType(orderJO.optString("TYPE"));
            roleEntity.setBalance(orderJO.getString(BALANCE));
            roleEntity.setCurrency(orderJO.getString(CURRENCY));
            roleEntity.setRoleId(orderJO.getString(ROLE_ID));
            roleEntity.setRoleName(orderJO.getString(ROLE_NAME));
            roleEntity.setServerId(orderJO.getString(SERVER_ID));
            roleEntity.setServerName(orderJO.getString(SERVER_NAME));
            roleEntity.setRoleLevel(orderJO.getString(ROLE_LEVEL));
            roleEntity.setVipLevel(orderJO.getString(VIP_LEVEL));
            roleEntity.setUserId(orderJO.getString(UID));
            // POWER is required; if it is missing, every field above is still set and only power
            // stays unset.
            roleEntity.setPower(orderJO.getString("POWER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return roleEntity;
    }

    /**
     * Prefixes SDKAndroid.instance. to a ready-made JS call, so "onPay()" runs as
     * SDKAndroid.instance.onPay(). Callers must quote and escape any arguments themselves, as
     * login_success does.
     */
    private static void doFunc(String funcName) {
        final String script = funcName;
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String sb = "SDKAndroid.instance." +
                        script;
                CocosJavascriptJavaBridge.evalString(sb);
            }
        });
    }
}
