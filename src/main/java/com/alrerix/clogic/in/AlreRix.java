/*
 * Implements each ChannelSdk call against the SDK's own server and screens. init and h5Init share
 * requestInit, which stores the init config in SdkSessionManager and then fires the ad-params
 * request. login installs a user callback there, which the login page and the token login both
 * answer; a successful login then runs startSession (float ball, heartbeat, anti-addiction).
 * endSession undoes that session. It runs from logout and from the callback that setLogoutCallback
 * installs. The activity field, set by init, h5Init, login and onCreate, is what endSession cleans
 * up against.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.clogic.in.helper.plugin.ad.AdPluginLoader;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.uc.adconfig.AdConfigResponse;
import com.alrerix.uc.adconfig.AdvParamsRequest;
import com.alrerix.uc.core.ProcessUtil;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.dialog2.ExitDialog;
import com.alrerix.uc.dialog2.LoginDialog;
import com.alrerix.uc.dialog2.MessageDialog;
import com.alrerix.uc.floating.FloatManager;
import com.alrerix.uc.heartbeat.HeartbeatManager;
import com.alrerix.uc.init.InitResult;
import com.alrerix.uc.init.InitTask;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.piling.SensorPilingHelper;
import com.alrerix.uc.playtime.PlayTimeManager;
import com.alrerix.uc.playtime.TimeListener;
import com.alrerix.uc.realname.RealNameData;
import com.alrerix.uc.realname.RealNameStateTask;
import com.alrerix.uc.realname2.RealNameDialog;
import com.alrerix.uc.role.RoleReportTask;
import com.alrerix.uc.token.TokenLoginTask;
import com.ixvivia.template.SWUCSdk;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default SDK of the built-in platforms (SdkDispatcher loads it by name): the SDK's own
 * server, pages and screens behind each ChannelSdk call.
 */
public class AlreRix implements ChannelSdk {
    /**
     * Starts true and changes only through setNeedRequirePermission; needRequirePermission returns
     * it unchanged.
     */
    private boolean needRequirePermission = true;
    /**
     * The last activity handed to init, h5Init, login or onCreate. While it is null, endSession
     * skips stopping the polling and dismissing the float window.
     */
    private Activity activity;

    /**
     * Sends system/init; a reply whose initstatus is not "1" fails with the server's message.
     */
    private void requestInit(final Activity activity, final ICallback<String> callback) {
        NetworkClient.request(new InitTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                InitResult initResult = NetworkClient.gson.fromJson(result, InitResult.class);
                // Only the status "1" counts as success. Any other value, null included, reports
                // code and state -1 with the server's message, and leaves the session neither
                // configured nor marked initialised.
                if (!"1".equals(initResult.getInitStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(NetworkClient.KEY_CODE, -1);
                    bundle.putInt(NetworkClient.KEY_STATE, -1);
                    bundle.putString(NetworkClient.KEY_ERROR_MESSAGE, initResult.getInitStatusMsg());
                    callback.onNegative(bundle);
                    return;
                }
                // The config is stored before the caller hears of success, because openLoginPage
                // reads the H5 login link from it and startSession reads the anti-addiction flag.
                SdkSessionManager.getInstance().setUiConfig(initResult);
                SdkSessionManager.getInstance().setInitialized(true);
                // The ad request runs on its own and is not awaited, so the init callback fires
                // without waiting for the ad config.
                requestAdParams(activity);
                callback.onPositive(result);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    /**
     * The rewarded-ad placements and the ad plugin's app id and key (info/advParams).
     */
    private void requestAdParams(final Activity activity) {
        NetworkClient.request(new AdvParamsRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                AdConfigResponse config = NetworkClient.gson.fromJson(result, AdConfigResponse.class);
                // The placements replace the session's product list, and the ad plugin is
                // initialised with the app id and key from the same reply.
                SdkSessionManager.getInstance().setProductList(config.getItems());
                AdPluginLoader.getPlugin().init(activity.getApplicationContext(), config.getAppId(), config.getAppKey());
            }

            // A failed ad request is ignored: the product list keeps whatever it held and the ad
            // plugin stays uninitialised.
            @Override
            public void onNegative(Bundle bundle) {
            }
        }, false);
    }

    @Override
    public void init(Activity activity, final ICallback<Void> callback) {
        this.activity = activity;
        // Plain init drops the reply text; the game only learns of success or of the failure
        // Bundle.
        requestInit(activity, new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                callback.onPositive(null);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    /**
     * The same init, answering the init reply's values as a Bundle.
     */
    @Override
    public void h5Init(Activity activity, final ICallback<Bundle> callback) {
        this.activity = activity;
        requestInit(activity, new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                // Each top-level key becomes a string entry: {"initstatus":"1","n":2} gives
                // initstatus="1" and n="2", and a nested object becomes its JSON text. If parsing
                // fails, the Bundle keeps whatever keys were already copied and success is still
                // reported.
                Bundle bundle = new Bundle();
                try {
                    JSONObject data = new JSONObject(result);
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        bundle.putString(key, data.optString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onPositive(bundle);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    /**
     * A saved account that logs in by itself gets the welcome dialog and a token login; otherwise,
     * or after "切换账号", the login page opens.
     */
    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        this.activity = activity;
        // The callback is installed before any login path starts, because tokenLogin and the login
        // page both report through SdkSessionManager's user callback. The game hears of the user
        // first, then startSession runs.
        SdkSessionManager.getInstance().setUserCallback(new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser user) {
                callback.onPositive(user);
                startSession(activity, user);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
        // A non-null account has autoLogin "true" and a non-empty token; with none, the player
        // goes straight to the login page.
        final JSONObject account = autoLoginAccount(activity);
        if (account == null) {
            openLoginPage(activity);
            return;
        }
        new LoginDialog(activity, account.optString("username"), new ICallback<Void>() {
            @Override
            public void onPositive(Void result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tokenLogin(activity, account);
                    }
                });
            }

            @Override
            public void onNegative(Bundle bundle) {
                openLoginPage(activity);
            }
        }).show();
    }

    private void openLoginPage(Activity activity) {
        // urls stays null when init has not stored a config or the config has no H5 login link;
        // SdkNetActivity then opens page 0 without one.
        Bundle urls = null;
        InitResult initResult = SdkSessionManager.getInstance().getUiConfig();
        if (initResult != null && !TextUtils.isEmpty(initResult.getH5LoginLink())) {
            urls = new Bundle();
            urls.putString("LoginUrl", initResult.getH5LoginLink());
        }
        SdkNetActivity.launch(activity, 0, urls);
    }

    /**
     * The saved account (SW_saving_accounts) marked autoLogin "true", if any.
     */
    private JSONObject autoLoginAccount(Context context) {
        // The accounts are stored as a JSON array string, and the first match wins. For
        // [{"autoLogin":"false"},{"autoLogin":"true","token":"t"}] the second entry is returned.
        // Malformed JSON or a non-object element returns null.
        String accounts = SpUtil.getString(context, "SW_saving_accounts");
        if (TextUtils.isEmpty(accounts)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(accounts);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject account = jsonArray.getJSONObject(i);
                if ("true".equals(account.optString("autoLogin")) && !TextUtils.isEmpty(account.optString("token"))) {
                    return account;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void tokenLogin(final Activity activity, JSONObject account) {
        // On success the reply becomes an SWUser and goes to the user callback set in login, which
        // starts the session. On failure the player falls back to the manual login page.
        NetworkClient.request(new TokenLoginTask(activity, account.optString("username"), account.optString("token")), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                SdkSessionManager.getInstance().getUserCallback().onPositive(NetworkClient.gson.fromJson(result, SWUser.class));
            }

            @Override
            public void onNegative(Bundle bundle) {
                openLoginPage(activity);
            }
        });
    }

    /**
     * After a login: the float ball, the online heartbeat, and the real-name check and play-time
     * control where the init config asks for anti-addiction.
     */
    private void startSession(final Activity activity, SWUser user) {
        // The float ball is shown on every login, including a second login without a logout.
        FloatManager.showFloatWindowSafely(activity);
        // A login that follows another without a logout keeps the running heartbeat.
        if (SdkSessionManager.getInstance().getServiceCallback() == null) {
            HeartbeatManager heartbeat = new HeartbeatManager();
            SdkSessionManager.getInstance().setServiceCallback(heartbeat);
            heartbeat.start();
        }
        // Anti-addiction runs only when the init config's flag is "1"; with no stored config it is
        // skipped entirely.
        InitResult initResult = SdkSessionManager.getInstance().getUiConfig();
        if (initResult == null || !"1".equals(initResult.getIsAntiAddiction())) {
            return;
        }
        // Play-time notices are posted to the UI thread because they open a dialog.
        SdkSessionManager.getInstance().setDispatcherConfig(new TimeListener() {
            @Override
            public void onTimeNotice(final String msg, final boolean offline) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTimeNotice(activity, msg, offline);
                    }
                });
            }
        });
        // A positive age means the real-name data is already known. setAutoLoginEnabled gets true
        // only when adult is 1, and play-time control starts at once. An age of 0 or below shows
        // the real-name dialog instead, and play time starts only when that dialog is cancelled.
        if (user.getAge() > 0) {
            SdkSessionManager.getInstance().setAutoLoginEnabled(user.getAdult() == 1);
            PlayTimeManager.start(activity);
            return;
        }
        new RealNameDialog(activity, false, new RealNameDialog.DialogListenerAdapter() {
            @Override
            public void onCancel() {
                PlayTimeManager.start(activity);
            }
        }).show();
    }

    private void showTimeNotice(Activity activity, String msg, boolean offline) {
        // A finishing activity cannot host the dialog, so the notice is dropped.
        if (activity.isFinishing()) {
            return;
        }
        // An offline notice shows the "切换账号" button, and pressing it runs the callback from
        // setLogoutCallback, which ends the session and tells the game. Any other notice shows
        // "确定", and its click does nothing further.
        new MessageDialog(activity, msg, offline ? "切换账号" : "确定", true, new MessageDialog.ClickListenerAdapter() {
            @Override
            public void onClick(View view) {
                if (offline) {
                    SdkSessionManager.getInstance().getVoidCallback().onPositive(null);
                }
            }
        }, false).show();
    }

    private void endSession() {
        // Clearing the user first stops onResume from showing the float ball again.
        SdkSessionManager.getInstance().setUser(null);
        HeartbeatManager heartbeat = SdkSessionManager.getInstance().getServiceCallback();
        // The heartbeat is stopped and its slot cleared so that the next startSession creates a
        // fresh one.
        if (heartbeat != null) {
            heartbeat.stop();
            SdkSessionManager.getInstance().setServiceCallback(null);
        }
        if (activity != null) {
            SensorPilingHelper.getInstance(activity).stopPolling();
            FloatManager.dismissFloatWindow(activity);
        }
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        // Logout only ends the local session; it sends no request, and the callback may be null.
        endSession();
        if (callback != null) {
            callback.onPositive(null);
        }
    }

    /**
     * The pages' logout (and a forced offline) end the session before the game hears of it.
     */
    @Override
    public void setLogoutCallback(Context context, final ICallback<Void> callback) {
        // Replaces any earlier logout callback, so only the latest game callback is told.
        SdkSessionManager.getInstance().setVoidCallback(new ICallback<Void>() {
            @Override
            public void onPositive(Void result) {
                endSession();
                callback.onPositive(result);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    /**
     * The pay centre the server names (info/intro), as SWUCSdk's original pay does.
     */
    @Override
    public void pay(Activity activity, SWPay swPay) {
        SWUCSdk.toOriPay(activity, swPay);
    }

    /**
     * The account's real-name age (user/realNameState), as int "Age".
     */
    @Override
    public void getRealNameInfo(Activity activity, final ICallback<Bundle> callback) {
        // Only the age is taken from the real-name reply and handed on as int "Age".
        NetworkClient.request(new RealNameStateTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                RealNameData data = NetworkClient.gson.fromJson(result, RealNameData.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Age", data.getAge());
                callback.onPositive(bundle);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        }, false);
    }

    @Override
    public void sendRole(Activity activity, SWRole swRole) {
        // With a null callback, the role report's result is not handled here.
        NetworkClient.request(new RoleReportTask(activity, swRole), null, false);
    }

    @Override
    public void openUserCenter(Activity activity) {
        FloatManager.openSdkCenter(activity);
    }

    @Override
    public void openCustomerService(Activity activity) {
        FloatManager.openCustomerService(activity);
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        // Always true, so the game leaves exiting to exit(), which shows the SDK's own dialog.
        return true;
    }

    @Override
    public void exit(final Activity activity) {
        new ExitDialog(activity, new ExitDialog.ExitListener() {
            @Override
            public void onClick(View view) {
                // Confirming the exit dialog kills the app's processes rather than finishing the
                // activity.
                ProcessUtil.killAppProcesses(activity);
            }
        }).show();
    }

    @Override
    public boolean needRequirePermission() {
        return needRequirePermission;
    }

    @Override
    public void setNeedRequirePermission(boolean need) {
        needRequirePermission = need;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        // The float ball comes back on resume only while a user is logged in.
        if (SdkSessionManager.getInstance().getUser() != null) {
            FloatManager.showFloatWindowSafely(activity);
        }
        // commonAdApi is set only when meta-data SW_ADSDK_NAME names a class that loads; otherwise
        // it stays null and the ad SDK gets no lifecycle calls.
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Hidden on every pause, logged in or not; onResume decides whether it reappears.
        FloatManager.hideFloatWindow(activity);
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
