/*
 * A singleton client for the rebate service. Each public method builds a request task, sends it
 * through NetworkClient.request with a loading flag, and turns the string reply into a model
 * object for an SWCallback. Failures reported as a Bundle become SWError through getError, and
 * parse failures become a fixed error with code -1000. Most methods use currentHid when their hid
 * is empty, and that field is set by the hid-lookup callbacks used by rebateInit and
 * rebateOpenState. Two exchange methods keep busy flags so that overlapping calls are dropped.
 */
package com.alrerix.cbase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.v6.BonusAllList;
import com.alrerix.clogic.out.v6.RebateAliAuth;
import com.alrerix.clogic.out.v6.RebateAuthStatus;
import com.alrerix.clogic.out.v6.RebateExchange;
import com.alrerix.clogic.out.v6.RebateExchangeGrab;
import com.alrerix.clogic.out.v6.RebateExchangeLog;
import com.alrerix.clogic.out.v6.RebateInit;
import com.alrerix.clogic.out.v6.RebateReceive;
import com.alrerix.clogic.out.v6.RebateShow;
import com.alrerix.clogic.out.v6.RebateStore;
import com.alrerix.clogic.out.v6.RebateStoreCode;
import com.alrerix.clogic.out.v6.RebateStoreReceive;
import com.alrerix.clogic.out.v6.RebateUser;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.sdkinfo.SdkInfoTask;
import com.alrerix.uc.rebateexchange.RebateAliAuthTask;
import com.alrerix.uc.rebateexchange.RebateAuthStatusTask;
import com.alrerix.uc.rebateexchange.RebateExchangeConfTask;
import com.alrerix.uc.rebateexchange.RebateExchangeLogTask;
import com.alrerix.uc.rebateexchange.RebateExchangeAliTask;
import com.alrerix.uc.rebateexchange.RebateV6InitTask;
import com.alrerix.uc.rebateexchange.RebateReceiveTask;
import com.alrerix.uc.rebateexchange.RebateShowTask;
import com.alrerix.uc.rebateexchange.RebateStatusTask;
import com.alrerix.uc.rebateexchange.RebateStoreCodeTask;
import com.alrerix.uc.rebateexchange.RebateStoreReceiveTask;
import com.alrerix.uc.rebateexchange.RebateStoreTask;
import com.alrerix.uc.rebateexchange.RebateUserTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateSdk {
    /**
     * Created lazily by getInstance; the private constructor leaves that as the way to get one.
     */
    private static RebateSdk instance = null;
    /**
     * Package-private so the hid callback classes can write it. Every method that takes a sid
     * reads it as the fallback hid.
     */
    String currentHid;
    /**
     * Held only for callers through setUserId and getUserId; no request here reads it.
     */
    private String currentUserId;

    private RebateSdk() {
    }

    /**
     * A bundle that is present gives its int "code" (default -1) and its "errorMessage" (default
     * empty). A null bundle, which callers pass for parse failures, gives code -1000 with one
     * fixed message. An exception while reading the bundle gives -1000 with a different message,
     * so the two cases can be told apart.
     */
    final SWError getError(Bundle b) {
        SWError error = new SWError();
        if (null != b) {
            try {
                error.setCode(b.getInt("code", -1));
                error.setMsg(b.getString("errorMessage", ""));
            } catch (Exception e) {
                error.setCode(-1000);
                error.setMsg("未知异常1");
            }
        } else {
            error.setCode(-1000);
            error.setMsg("未知异常2");
        }
        return error;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static RebateSdk getInstance() {
        if (instance == null) {
            synchronized (RebateSdk.class) {
                if (instance == null) {
                    instance = new RebateSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the hid through SdkInfoTask and returns it as a string. The trailing flag is
     * optional, and when no value is given the loading indicator is shown.
     */
    public void getHid(final Activity activity, final SWCallback<String> resultCallback, boolean... showloading) {
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        NetworkClient.request(new SdkInfoTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // A reply without a hid still succeeds, with an empty string; the hid
                    // callbacks then store that empty value as currentHid.
                    String hid = resultObj.optString("hid", "");
                    if (resultCallback != null) {
                        resultCallback.onSuccess(hid);
                    }
                } catch (JSONException e) {
                    // Only a body that is not a JSON object reaches here, and it is reported
                    // through getError(null) as code -1000.
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showloading2);
    }

    public String getUserId() {
        return currentUserId;
    }

    /**
     * Sends an auth request for the role and parses the reply directly into RebateAliAuth. An
     * empty or null hid is replaced by currentHid before the task is built. Any exception while
     * parsing becomes onFail with code -1000.
     */
    public void rebateAliAuth(Activity activity, String sid, String hid, String roleId, final SWCallback<RebateAliAuth> resultCallback, boolean... showloading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        NetworkClient.request(new RebateAliAuthTask(activity, sid, hid, roleId), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateAliAuth rebateAliAuth = NetworkClient.gson.fromJson(result, RebateAliAuth.class);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateAliAuth);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showloading2);
    }

    /**
     * Works like rebateAliAuth, but also passes the mobile, user name, mobile code and pay account
     * to the task, and parses the reply into RebateAuthStatus.
     */
    public void rebateAuthStatus(Activity activity, String sid, String hid, String roleId, String mobile, String userName, String mobileCode, String payAccount, final SWCallback<RebateAuthStatus> resultCallback, boolean... showloading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        NetworkClient.request(new RebateAuthStatusTask(activity, sid, hid, roleId, mobile, userName, mobileCode, payAccount), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateAuthStatus rebateAuthStatus = NetworkClient.gson.fromJson(result, RebateAuthStatus.class);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateAuthStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showloading2);
    }

    /**
     * Set when a request is sent and cleared in both callback branches. A second call made before
     * the reply arrives returns without sending anything or calling its callback.
     */
    private boolean exchangeCall = false;

    /**
     * Submits an exchange through RebateExchangeAliTask. A call dropped by the busy check gets no
     * callback at all, so callers must not wait for one.
     */
    public void rebateExchangeAli(Activity activity, String sid, String hid, String roleId, String allowTypeId, String bonus, String mobileCode, String payAccount, String userName, String mobile, String reqid, final SWCallback<RebateExchange> resultCallback, boolean... showloading) {
        // Ignore repeated calls while a request is still pending
        if (exchangeCall) {
            return;
        }
        // Set before the hid fallback and the request, so it stays true until onPositive or
        // onNegative runs.
        exchangeCall = true;
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        NetworkClient.request(new RebateExchangeAliTask(activity, sid, hid, roleId, allowTypeId, bonus, mobileCode, payAccount, userName, mobile, reqid), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateExchange rebateExchange = NetworkClient.gson.fromJson(result, RebateExchange.class);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateExchange);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
                // Cleared after the callback, including after a parse failure, so the next
                // exchange can be sent.
                exchangeCall = false;
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
                exchangeCall = false;
            }
        }, showloading2);
    }


    public void setUserId(String userId) {
        this.currentUserId = userId;
    }

    /**
     * A separate busy flag, so a pending grab does not block rebateExchangeAli and a pending
     * exchange does not block a grab.
     */
    private boolean exchangeGrabCall = false;

    /**
     * Sends an exchange code request through RebateExchangeConfTask and parses the reply into
     * RebateExchangeGrab. Repeated calls are dropped in the same way as in rebateExchangeAli.
     */
    public void rebateExchangeGrabAli(Activity activity, String sid, String hid, String roleId, String exchangeCode, String allowTypeId, String bonus, String payAccount, String mobile, final SWCallback<RebateExchangeGrab> resultCallback, boolean... showloading) {
        // Ignore repeated calls while a request is still pending
        if (exchangeGrabCall) {
            return;
        }
        exchangeGrabCall = true;
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        NetworkClient.request(new RebateExchangeConfTask(activity, sid, hid, roleId, exchangeCode, allowTypeId, bonus, payAccount, mobile), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateExchangeGrab rebateExchangeGrab = NetworkClient.gson.fromJson(result, RebateExchangeGrab.class);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateExchangeGrab);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
                // Reset on this path whether or not parsing worked; onNegative resets it too.
                exchangeGrabCall = false;
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
                exchangeGrabCall = false;
            }
        }, showloading2);
    }

    /**
     * Requests one page of exchange records. The reply holds the record list as a JSON string,
     * which is parsed a second time below.
     */
    public void rebateExchangeLog(Activity activity, String sid, String hid, String roleId, String page, final SWCallback<RebateExchangeLog> resultCallback, boolean... showloading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        NetworkClient.request(new RebateExchangeLogTask(activity, sid, hid, roleId, page), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateExchangeLog rebateExchangeLog = NetworkClient.gson.fromJson(result, RebateExchangeLog.class);
                    // The anonymous subclass captures List<ExchangeLog> so Gson knows the element
                    // type; parsing with a raw List would give untyped maps.
                    Type type = new TypeToken<List<RebateExchangeLog.ExchangeLog>>() {
                    }.getType();
                    // If the embedded string is null, Gson returns null and the list is set to
                    // null. Malformed JSON throws and is reported as code -1000.
                    rebateExchangeLog.setExchangeLogList(NetworkClient.gson.fromJson(rebateExchangeLog.getExchangeLogStr(), type));
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateExchangeLog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showloading2);
    }

    /**
     * Unlike the methods that take a sid, this one does not fall back to currentHid. An empty hid
     * starts a fresh lookup through RebateInitHidCallback, which stores the hid and then sends the
     * same init request.
     */
    public void rebateInit(Activity activity, String hid, String roleId, final SWCallback<RebateInit> resultCallback, boolean... showloading) {
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        if (TextUtils.isEmpty(hid)) {
            // The lookup runs without the loading indicator. The caller's flag is passed on and
            // applies only to the init request that follows.
            getHid(activity, new RebateSdk$RebateInitHidCallback(this, activity, roleId, resultCallback, showloading2), false);
            return;
        }
        NetworkClient.request(new RebateV6InitTask(activity, hid, roleId), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateInit rebateInit = NetworkClient.gson.fromJson(result, RebateInit.class);
                    Type type = new TypeToken<List<RebateInit.RebateType>>() {
                    }.getType();
                    // Parses the embedded rebate types string a second time, as
                    // RebateInitResultCallback does, so both paths return the same shape.
                    rebateInit.setRebateTypeList(NetworkClient.gson.fromJson(rebateInit.getRebateTypes(), type));
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateInit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showloading2);
    }

    /**
     * Reports whether the rebate feature is open, as a boolean. An empty hid starts a lookup first
     * through HidForHolidayCallback, which then sends the status request.
     */
    public void rebateOpenState(Activity activity, String hid, String roleId, final SWCallback<Boolean> resultCallback, boolean... showloading) {
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        if (TextUtils.isEmpty(hid)) {
            // Here the caller's flag controls the lookup, while the status request that
            // HidForHolidayCallback sends afterwards passes false.
            getHid(activity, new RebateSdk$HidForHolidayCallback(this, activity, roleId, resultCallback), showloading2);
            return;
        }
        NetworkClient.request(new RebateStatusTask(activity, hid, roleId), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // For example, {"holidayStatus":"1"} gives true, while "0", any other value or
                    // a missing key gives false.
                    String holidayStatus = json.optString("holidayStatus", "0");
                    if (resultCallback != null) {
                        resultCallback.onSuccess("1".equals(holidayStatus));
                    }
                } catch (JSONException e) {
                    // An unparsable body is reported as false through onSuccess, not through
                    // onFail, so callers see a closed state instead of an error.
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onSuccess(false);
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showloading2);
    }

    /**
     * Claims a rebate for an allowId and taskId. The reqid, remark and reqpwd values go into the
     * task unchanged, and the reply maps directly to RebateReceive.
     */
    public void rebateReceive(Activity activity, String sid, String hid, String roleId, String allowId, String taskId, String reqid, String remark, String reqpwd, final SWCallback<RebateReceive> resultCallback, boolean... showloading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        NetworkClient.request(new RebateReceiveTask(activity, sid, hid, roleId, allowId, taskId, reqid, remark, reqpwd), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateReceive rebateReceive = NetworkClient.gson.fromJson(result, RebateReceive.class);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateReceive);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showloading2);
    }

    /**
     * Fetches rebate details for an allowId. The reply's list arrives as a JSON string and is
     * parsed into RebateShow.RebateList items before it is returned.
     */
    public void rebateShow(Activity activity, String sid, String hid, String roleId, String allowId, String reqpwd, final SWCallback<RebateShow> resultCallback, boolean... showloading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showloading2 = true;
        if (showloading.length > 0) {
            showloading2 = showloading[0];
        }
        NetworkClient.request(new RebateShowTask(activity, sid, hid, roleId, allowId, reqpwd), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateShow rebateShow = NetworkClient.gson.fromJson(result, RebateShow.class);
                    Type type = new TypeToken<List<RebateShow.RebateList>>() {
                    }.getType();
                    rebateShow.setRebateList(NetworkClient.gson.fromJson(rebateShow.getRebateListStr(), type));
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateShow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showloading2);
    }

    /**
     * Loads store entries for an allowTypeId and parses the embedded store list string again into
     * RebateStore.Storelist items.
     */
    public void rebateStore(Activity activity, String sid, String hid, String roleId, String allowTypeId, String reqPwd, final SWCallback<RebateStore> resultCallback, boolean... showLoading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showLoading2 = true;
        if (showLoading.length > 0) {
            showLoading2 = showLoading[0];
        }
        NetworkClient.request(new RebateStoreTask(activity, sid, hid, roleId, allowTypeId, reqPwd), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateStore rebateStore = NetworkClient.gson.fromJson(result, RebateStore.class);
                    Type type = new TypeToken<List<RebateStore.Storelist>>() {
                    }.getType();
                    rebateStore.setStorelists(NetworkClient.gson.fromJson(rebateStore.getStorelistStr(), type));
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateStore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showLoading2);
    }

    /**
     * Fetches gift code data and parses the embedded gift list string again into
     * RebateStoreCode.GiftList items.
     */
    public void rebateStoreCode(Activity activity, String sid, String hid, String roleId, String reqPwd, final SWCallback<RebateStoreCode> resultCallback, boolean... showLoading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showLoading2 = true;
        if (showLoading.length > 0) {
            showLoading2 = showLoading[0];
        }
        NetworkClient.request(new RebateStoreCodeTask(activity, sid, hid, roleId, reqPwd), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateStoreCode rebateStoreCode = NetworkClient.gson.fromJson(result, RebateStoreCode.class);
                    Type type = new TypeToken<List<RebateStoreCode.GiftList>>() {
                    }.getType();
                    rebateStoreCode.setGiftLists(NetworkClient.gson.fromJson(rebateStoreCode.getGiftListStr(), type));
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateStoreCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showLoading2);
    }


    /**
     * The store form of rebateReceive: it takes the same parameters, sends them through
     * RebateStoreReceiveTask and parses the reply directly into RebateStoreReceive.
     */
    public void rebateStoreReceive(Activity activity, String sid, String hid, String roleId, String allowId, String taskId, String reqid, String remark, String reqpwd, final SWCallback<RebateStoreReceive> resultCallback, boolean... showLoading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showLoading2 = true;
        if (showLoading.length > 0) {
            showLoading2 = showLoading[0];
        }
        NetworkClient.request(new RebateStoreReceiveTask(activity, sid, hid, roleId, allowId, taskId, reqid, remark, reqpwd), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateStoreReceive rebateStoreReceive = NetworkClient.gson.fromJson(result, RebateStoreReceive.class);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateStoreReceive);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showLoading2);
    }


    /**
     * Loads the user's rebate data. The reply embeds two JSON strings: a money list that Gson
     * parses, and a bonus list of groups that is parsed by hand below.
     */
    public void rebateUser(Activity activity, String sid, String hid, String roleId, String payAccount, String userName, String mobile, String reqPwd, final SWCallback<RebateUser> resultCallback, boolean... showLoading) {
        if (TextUtils.isEmpty(hid)) {
            hid = this.currentHid;
        }
        boolean showLoading2 = true;
        if (showLoading.length > 0) {
            showLoading2 = showLoading[0];
        }
        NetworkClient.request(new RebateUserTask(activity, sid, hid, roleId, payAccount, userName, mobile, reqPwd), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    RebateUser rebateUser = NetworkClient.gson.fromJson(result, RebateUser.class);
                    Type type = new TypeToken<List<RebateUser.MoneyList>>() {
                    }.getType();
                    rebateUser.setAllMoneyList(NetworkClient.gson.fromJson(rebateUser.getMoneylist(), type));

                    String bonusalllist = rebateUser.getBonusalllist();
                    // The bonus string is a JSON array of groups, each with a typeid, a typename
                    // and its own bonuslist string. A value that is not a JSON array throws, and
                    // the whole call fails with code -1000.
                    JSONArray jsonArray = new JSONArray(bonusalllist);
                    List<BonusAllList> bonusAllLists = new ArrayList<>();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        BonusAllList bonusAllList = new BonusAllList();
                        // The cast throws if an element is not a JSON object, and the outer catch
                        // turns that into code -1000 as well.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        bonusAllList.setTypeid(jsonObject.optString("typeid"));
                        bonusAllList.setTypename(jsonObject.optString("typename"));
                        // Each group's bonuslist is itself a JSON string and gets its own Gson
                        // parse. For example, two groups in the array give two BonusAllList
                        // entries, each with its own BonusList items.
                        String bonuslist = jsonObject.optString("bonuslist");
                        Type bonusListToken = new TypeToken<List<RebateUser.BonusList>>() {
                        }.getType();
                        bonusAllList.setBonusAllLists(NetworkClient.gson.fromJson(bonuslist, bonusListToken));
                        bonusAllLists.add(bonusAllList);
                    }
                    // This is set only after every group has parsed, so if any group fails,
                    // nothing is returned rather than a partial list.
                    rebateUser.setAllBonusList(bonusAllLists);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rebateUser);
                    }
                } catch (Exception e) {
                    // This covers both the Gson and the org.json steps, so any malformed part of
                    // the reply fails the whole call.
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail(getError(null));
                    }
                }
            }

            @Override
            public void onNegative(Bundle result) {
                if (resultCallback != null) {
                    resultCallback.onFail(getError(result));
                }
            }
        }, showLoading2);
    }
}
