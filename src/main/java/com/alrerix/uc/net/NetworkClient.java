/*
 * Runs HTTP requests on background thread pools and hands every outcome back on the main thread
 * through ICallback. Both request and requestAsync go through doRequest, which marks the session
 * as requesting, optionally shows a LoadingDialog, calls HttpSender.request, and then passes on
 * the raw body, the signed data object or an error Bundle built by deliverError. A reply's data is
 * accepted only after validateSign recomputes an MD5 over its fields and matches the sign field.
 * loadFloatIcon uses the same fixed pool and main-thread handler to fetch a floating-button bitmap
 * chosen from session state.
 */
package com.alrerix.uc.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.clogic.in.widget.loading.LoadingDialog;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.adapter.BigDecimalAdapter;
import com.alrerix.uc.adapter.BooleanAdapter;
import com.alrerix.uc.adapter.DoubleAdapter;
import com.alrerix.uc.adapter.FloatAdapter;
import com.alrerix.uc.adapter.IntAdapter;
import com.alrerix.uc.adapter.LongAdapter;
import com.alrerix.uc.adapter.StringAdapter;
import com.alrerix.uc.config2.NetParams;
import com.alrerix.uc.core.HashUtils;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient {

    /**
     * A pool type of 0 in doRequest selects the five-thread pool, which request and loadFloatIcon
     * use; any other value selects the unbounded cached pool, which requestAsync uses.
     */
    private static final ExecutorService fixedPool = Executors.newFixedThreadPool(5), cachedPool = Executors.newCachedThreadPool();

    /**
     * These names are read from the response JSON and also used as keys of the error Bundle sent
     * to onNegative, so callers read code, state and errorMessage under them.
     */
    public static final String KEY_CODE = "code", KEY_STATE = "state", KEY_ERROR_MESSAGE = "errorMessage";

    /**
     * Shared Gson instance whose boolean, int, long, float, double, String and BigDecimal
     * handling, boxed forms included, goes through the project's adapters instead of Gson's
     * defaults.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
            .create();

    /**
     * Every callback is posted through this handler, so ICallback methods run on the UI thread
     * rather than on the pool thread that did the I/O.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 对一些异常进行转换
     */
    private static String translateError(String errorString) {
        // Maps raw exception text to a user message by the first matching substring, so the order
        // of checks matters; unmatched text is returned unchanged, and null or empty text gives
        // the generic fallback.
        String errorMsg;
        if (TextUtils.isEmpty(errorString)) {
            errorMsg = "无法获取异常数据，请稍后再试";
        } else if (errorString.contains("SocketTimeoutException")) {
            errorMsg = "请求连接超时，请稍后再试";
        } else if (errorString.contains("JsonSyntaxException")) {
            errorMsg = "数据格式出错，请稍后再试";
        } else if (errorString.contains("IllegalStateException")) {
            errorMsg = "非法数据，请稍后再试";
        } else if (errorString.contains("timeout")) {
            errorMsg = "请求连接超时，请稍后再试";
        } else if (errorString.contains("HTTP 404 Not Found")) {
            errorMsg = "请求404失败，请稍后再试";
        } else if (errorString.contains("No address associated with hostname")) {
            errorMsg = "请检查设备网络连接状态";
        } else if (errorString.contains("ConnectException")) {
            errorMsg = "连接失败，请检查设备网络连接状态";
        } else if (errorString.contains("Internal Server Error")) {
            errorMsg = "请求500失败，请稍后再试";
        } else {
            errorMsg = errorString;
        }

        return errorMsg;
    }

    /**
     * 关闭 Loading 提示框
     */
    private static void dismissLoading(LoadingDialog dialog) {
        // The requesting flag is cleared even when no dialog exists, because doRequest sets it for
        // every call, including requestAsync, which never builds a dialog.
        if (dialog != null && dialog.isShowing()) {
            SdkLog.debug("loading dismiss-> " + dialog.toString());
            dialog.dismiss();
        }
        SdkSessionManager.getInstance().setRequesting(false);
    }

    private static void doRequest(int poolType, final BaseRequest baseRequest, final ICallback<String> callback, boolean... showLoading) {
        // Set before any work starts; only dismissLoading clears it, once the HTTP call has
        // returned.
        SdkSessionManager.getInstance().setRequesting(true);

        LoadingDialog dialog = null;
        // Loading defaults to on when no flag is passed. A dialog needs an activity, and one whose
        // activity is finishing is created but never shown, which dismissLoading tolerates by
        // checking isShowing.
        if (showLoading.length > 0 ? showLoading[0] : true) {
            if (baseRequest.activity != null) {
                dialog = new LoadingDialog(baseRequest.activity);
                if (!baseRequest.activity.isFinishing()) {
                    dialog.show();
                    SdkLog.debug("loading show -> " + dialog.toString());
                }
            }
        }
        final LoadingDialog requestDialog = dialog;

        (poolType == 0 ? fixedPool : cachedPool).execute(new Runnable() {
            @Override
            public void run() {
                // The body is examined as text: a value prefixed with "Exception:" is treated
                // below as a transport failure.
                final String response = HttpSender.request(baseRequest);
                dismissLoading(requestDialog);
                // Replies from this one URL skip exception parsing and the sign check and reach
                // onPositive as raw text, even when empty or an exception string.
                if ("https://api.sdk-host.example/common/index.php/ct/response/ac/fusion/kyPlatform/huawei2".equals(baseRequest.getUrl())) {//该地址的响应原样返回
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPositive(response);
                            }
                        });
                    }
                    return;
                }
                if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
                    Log.e("net-test", "exception happen with:" + response);
                    // startsWith guarantees indexOf returns 0, so this drops the first ten
                    // characters; for example "Exception:java.net.SocketTimeoutException" becomes
                    // "java.net.SocketTimeoutException", which translateError turns into the
                    // timeout message.
                    String errorMsg = response.substring(response.indexOf("Exception:") + "Exception:".length());//去掉前面的“Exception:”字段前缀
                    errorMsg = translateError(errorMsg);
                    // A code and state of -1 mark failures detected on the client rather than
                    // reported by the server.
                    deliverError(callback, -1, -1, errorMsg);
                    return;
                } else if (TextUtils.isEmpty(response)) {//response为空
                    Log.e("net-test", "没有数据返回");
                    deliverError(callback, -1, -1, "没有数据返回");
                } else {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        // Missing fields fall back to 0, so a reply without a state field takes
                        // the failure branch below.
                        final int code = jsonObject.optInt(KEY_CODE, 0);//code 缺省为 0
                        final int state = jsonObject.optInt(KEY_STATE, 0);//state 缺省为 0
                        final String msg = jsonObject.optString("msg", "");
                        final JSONObject data = jsonObject.optJSONObject("data");//业务具体数据

                        //校验签名是否有效
                        boolean validateSign = validateSign(data);
                        // A reply without a data object passes this check, since validateSign
                        // returns true for null, but then fails the data != null test and is
                        // reported with the server's code, state and msg.
                        if (!validateSign) {
                            deliverError(callback, -1, -1, "数据验证失败" + response);
                            return;
                        }

                        if (state == 1 && data != null) {
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //把msg放到data中
                                        try {
                                            // msg sits at the top level of the reply; copying it
                                            // into data lets onPositive receivers read it from the
                                            // single object they get.
                                            data.put("msg", msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String result = data.toString();
                                        if (TextUtils.isEmpty(result)) {
                                            Log.e("net-test", "return response Data --> " + response);
                                            ToastUtils.showToast(baseRequest.context, "请求返回data数据为空，请重新尝试");
                                        } else {
                                            callback.onPositive(result);
                                        }
                                    }
                                });
                            }
                        } else {
                            deliverError(callback, code, state, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Bodies that are not a JSON object end up here, with the raw body
                        // appended to the message.
                        deliverError(callback, -1, -1, "请求返回数据错误=" + response);
                    }

                }
            }
        });
    }

    /**
     * 接口响应校验sign签名
     * 验证方式：
     * 1.收集data中除sign外的所有字段（key-value）
     * 2.按照key将字段数据排序
     * 3.将排序后的字段值拼接成字符串
     * 4.字符串尾部追加盐值，进行MD5计算
     * 5.计算得到的MD5值与data中自带的sign值比对
     *
     * @return 校验是否成功
     */
    public static boolean validateSign(JSONObject data) {
        // A missing data object does not count as a signature failure; doRequest rejects it
        // through its own data != null check.
        if (data == null) {
            SdkLog.error("the data of response is null, so no need to validate sign");
            return true;
        }
        boolean validated = false;
        String sign = data.optString("sign", "");
        // A data object without a non-empty sign is rejected outright, before any hashing.
        if (TextUtils.isEmpty(sign)) {
            return false;
        }

        Iterator<String> dataKeys = data.keys();
        ParamMap paramMap = new ParamMap();
        while (dataKeys.hasNext()) {
            final String key = dataKeys.next();
            if ("sign".equals(key)) {
                continue;
            }
            // Nested objects and arrays contribute their JSON text through optString; values go
            // through ParamMap.putIfNotEmpty, so any entry it does not keep is left out of the
            // hash.
            paramMap.putIfNotEmpty(key, data.optString(key, ""));
        }

        List<String> keys = new ArrayList<>(paramMap.keySet());
        // Only values are joined, in ascending key order and with no separators; for example
        // {"b":"2","a":"1"} yields "12".
        Collections.sort(keys);
        StringBuilder dataParams = new StringBuilder();
        for (String key : keys) {
            dataParams.append(paramMap.get(key));
        }
        // The fixed salt is appended before hashing, and the comparison with sign is exact and
        // case-sensitive, so the server's hex digest must match the case HashUtils produces.
        String md5Result = HashUtils.md5HexOfString(dataParams + "YOUR_SIGN_SALT");
        validated = sign.equals(md5Result);
        if (validated) {
            SdkLog.debug("validate sign successfully");
        } else {
            SdkLog.debug("validate sign failed");
        }
        return validated;
    }

    public static void request(BaseRequest baseRequest, ICallback<String> callback, boolean... showLoading) {
        // Runs on the fixed pool; the loading dialog is shown unless false is passed.
        doRequest(0, baseRequest, callback, showLoading);
    }

    //请求浮球图标
    public static void loadFloatIcon(final ICallback<Bitmap> callback) {
        fixedPool.execute(new Runnable() {
            @Override
            public void run() {
                //根据用户角色选择不同的浮球icon
                Bitmap bitmap = null;
                try {
                    String urlString = "https://h5.sdk-host.example/assets/sdk_float_icon.png";
                    // Without NetParams the default icon stays. A user with no role gets the
                    // configured normal URL when it is set. A user with a role gets the rebate
                    // icon only when isCpsAttached is true, falling back to the fixed rebate URL;
                    // otherwise the default stays.
                    NetParams params = SdkSessionManager.getInstance().getLoginListener();
                    if (params != null) {
                        if (SdkSessionManager.getInstance().getRole() == null) {//普通用户
                            urlString = TextUtils.isEmpty(params.getNormalFloatUrl()) ? urlString : params.getNormalFloatUrl();
                        } else {
                            if (SdkSessionManager.getInstance().isCpsAttached()) {//返利玩家
                                urlString = TextUtils.isEmpty(params.getRebateFloatUrl()) ?
                                        "https://h5.sdk-host.example/assets/rebate_sdk_float_icon.png" : params.getRebateFloatUrl();
                            }
                        }
                    }
                    // The chosen URL passes through HostSetting.resolve before the connection
                    // opens.
                    URL url = new URL(HostSetting.resolve(urlString));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    try {
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        try {
                            // decodeStream returns null for data it cannot decode, which, like an
                            // IOException, leads to onNegative with an empty Bundle.
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            // The stream and the connection are released in finally blocks, so a
                            // decode failure still closes both.
                            is.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap bitmap1 = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap1 != null) {
                            callback.onPositive(bitmap1);
                        } else {
                            callback.onNegative(new Bundle());
                        }
                    }
                });
            }
        });
    }


    public static void requestAsync(BaseRequest baseRequest, ICallback<String> callback) {
        // Runs on the cached pool and never shows a dialog, so it does not queue behind the five
        // fixed threads.
        doRequest(1, baseRequest, callback, false);
    }

    private static void deliverError(final ICallback<String> callback, final int code, final int state, final String errorMsg) {
        if (callback == null) {
            return;
        }
        // Each Bundle carries all three keys, so callers can read code and state even for
        // client-side failures, where both are -1.
        final Bundle dataBundle = new Bundle();
        dataBundle.putInt(KEY_CODE, code);
        dataBundle.putInt(KEY_STATE, state);
        dataBundle.putString(KEY_ERROR_MESSAGE, errorMsg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNegative(dataBundle);
            }
        });
    }

}
