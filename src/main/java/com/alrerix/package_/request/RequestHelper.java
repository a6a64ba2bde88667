/*
 * Runs HTTP requests built from a BaseRequest on a background thread pool and delivers the outcome
 * to an ICallback on the main thread. sendRequest marks a shared RequestState as requesting and
 * may show one shared loading dialog. The worker then executes the request and hides the dialog,
 * which also clears the requesting flag. It then turns the raw response into a success string or a
 * failure Bundle. A successful JSON body must carry state 1 and a data object whose sign field
 * passes validateSign.
 */
package com.alrerix.package_.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.core.adapter.BigDecimalTypeAdapter;
import com.alrerix.core.adapter.BooleanTypeAdapter;
import com.alrerix.core.adapter.DoubleTypeAdapter;
import com.alrerix.core.adapter.FloatTypeAdapter;
import com.alrerix.core.adapter.IntegerTypeAdapter;
import com.alrerix.core.adapter.LongTypeAdapter;
import com.alrerix.core.adapter.StringTypeAdapter;
import com.alrerix.core.dialog.LoadingDialog;
import com.alrerix.core.util.LogUtil;
import com.alrerix.package_.util.Md5Util;
import com.alrerix.core.util.RequestState;
import com.alrerix.package_.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    /**
     * Bounded pool of five worker threads, so further requests queue until a worker is free.
     */
    public final static ExecutorService fixedPool = Executors.newFixedThreadPool(5);
    /**
     * Unbounded pool that starts a new thread whenever no idle one is available.
     */
    public final static ExecutorService cachedPool = Executors.newCachedThreadPool();

    /**
     * Shared Gson instance whose custom adapters are registered for both the primitive and boxed
     * form of each numeric and boolean type, plus String and BigDecimal.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanTypeAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerTypeAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongTypeAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatTypeAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleTypeAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringTypeAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalTypeAdapter()))
            .create();

    /**
     * Bound to the main looper; every success and failure callback is posted through it so callers
     * may touch UI directly.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 加载中
    public static LoadingDialog loadingDialog = null;

    public static String toUserMessage(String message) {
        return translateError(message);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }


    public static void hideLoading() {
        dismissLoading();
    }

    /**
     * Maps a raw exception text to a user-facing Chinese message by substring match, checked top
     * to bottom so the first match wins; unmatched text is returned unchanged.
     */
    public static String translateError(String error) {
        String readableError;
        // Null or empty input yields a generic could-not-get-error-data message.
        if (TextUtils.isEmpty(error)) {
            return "无法获取异常数据，请稍后再试";
        }
        // This check comes before the lowercase timeout check because
        // java.net.SocketTimeoutException contains Timeout with a capital T, which that later
        // check would not match.
        if (error.contains("SocketTimeoutException")) {
            readableError = "请求连接超时，请稍后再试";
        } else if (error.contains("JsonSyntaxException")) {
            readableError = "数据格式出错，请稍后再试";
        } else if (error.contains("IllegalStateException")) {
            readableError = "非法数据，请稍后再试";
        } else if (error.contains("timeout")) {
            readableError = "请求连接超时，请稍后再试";
        } else if (error.contains("HTTP 404 Not Found")) {
            readableError = "请求404失败，请稍后再试";
        } else if (error.contains("No address associated with hostname")) {
            readableError = "请检查设备网络连接状态";
        } else if (error.contains("ConnectException")) {
            readableError = "连接失败，请检查设备网络连接状态";
        } else if (error.contains("Internal Server Error")) {
            readableError = "请求500失败，请稍后再试";
        } else {
            readableError = error;
        }
        return readableError;
    }

    // threadPoolType 0 runs on the fixed pool, any other value on the cached pool
    public static void sendRequest(int threadPoolType, final BaseRequest request, final ICallback<String> callback, boolean... showLoading) {

        // The flag is set before any work starts and is cleared only by dismissLoading, which the
        // worker always reaches through hideLoading.
        RequestState.getInstance().setRequesting(true);

        // Omitting the varargs means the loading dialog is shown; only an explicit false
        // suppresses it.
        boolean needLoading = showLoading.length > 0 ? showLoading[0] : true;
        if (needLoading && request.activity != null) {
            // Only one dialog is tracked, so a still-visible dialog from an earlier request is
            // dismissed before the field is replaced.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(request.activity);
            // The dialog is still created and stored for a finishing activity, but show is
            // skipped.
            if (!request.activity.isFinishing()) {
                loadingDialog.show();
                LogUtil.debug("loading show -> " + loadingDialog.toString());
            }

        }

        ExecutorService pool = threadPoolType == 0 ? fixedPool : cachedPool;

        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Blocking call on the worker thread; a failure is expected as a string starting
                // with Exception: rather than a thrown exception.
                String response = RequestExecutor.execute(request);
                hideLoading();
                if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
                    Log.e("sdk-test", "exception happen with:" + response);
                    // Adding 10, the length of Exception:, skips the prefix; for
                    // Exception:java.net.SocketTimeoutException the remainder maps to the timeout
                    // message.
                    int startIndex = response.indexOf("Exception:") + 10;
                    String exception = response.substring(startIndex);
                    String errorMessage = RequestHelper.toUserMessage(exception);
                    notifyFailure(callback, -1, -1, errorMessage);
                } else if (TextUtils.isEmpty(response)) {
                    Log.e("sdk-test", "没有数据返回");
                    notifyFailure(callback, -1, -1, "没有数据返回");
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A body that is not a JSON object leaves jsonObject null and reports the raw
                    // response with code and state -1.
                    if (jsonObject == null) {
                        notifyFailure(callback, -1, -1, "请求返回数据错误=" + response);
                        return;
                    }
                    // Missing fields default to 0 and an empty message, so a body without state is
                    // treated as a failure.
                    final int code = jsonObject.optInt("code", 0);
                    final int state = jsonObject.optInt("state", 0);
                    final String msg = jsonObject.optString("msg", "");
                    final JSONObject data = jsonObject.optJSONObject("data");
                    // A null data passes this check, then falls to the failure branch below
                    // because success also needs data.
                    if (!validateSign(data)) {
                        notifyFailure(callback, -1, -1, "数据验证失败" + response);
                        return;
                    }
                    // On success with a null callback, nothing is delivered at all.
                    if (1 == state && data != null) {
                        if (callback != null) {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The server message is merged into data on the main
                                        // thread so the callback receives it inside the same JSON
                                        // string.
                                        data.put("msg", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String dataString = data.toString();
                                    if (TextUtils.isEmpty(dataString)) {
                                        Log.e("sdk-test", "return response Data --> " + response);
                                        ToastUtil.show(request.context, "请求返回data数据为空，请重新尝试");
                                    } else {
                                        callback.onPositive(dataString);
                                    }
                                }
                            });
                        }
                    } else {
                        notifyFailure(callback, code, state, msg);
                    }
                }
            }
        });
    }

    /**
     * Packs code, state and errorMessage into a Bundle under those keys and posts onNegative to
     * the main thread; a null callback is ignored. Local failures use -1 for both code and state.
     */
    public static void postFailure(final ICallback<String> callback, int code, int state, String errorMessage) {
        if (callback != null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putInt("state", state);
            bundle.putString("errorMessage", errorMessage);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNegative(bundle);
                }
            });
        }
    }

    /**
     * Accepts a raw ICallback and forwards it unchecked to postFailure.
     */
    public static void notifyFailure(ICallback callback, int code, int state, String errorMessage) {
        postFailure(callback, code, state, errorMessage);
    }

    /**
     * Always uses the fixed five-thread pool.
     */
    public static void sendDefaultRequest(BaseRequest request, ICallback<String> callback, boolean... showDialog) {
        sendRequest(0, request, callback, showDialog);
    }

    // The sign is the MD5 of all other values, ordered by key, followed by the salt
    public static boolean validateSign(JSONObject data) {
        // Null data is accepted as valid so responses without a data object are not rejected here.
        if (data == null) {
            LogUtil.info("the data of response is null, so no need to validate sign");
            return true;
        }
        // A missing or empty sign fails validation outright.
        String sign = data.optString("sign", "");
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        // Every value is read with optString, so nested objects or arrays are included as their
        // JSON text.
        Iterator<String> iterator = data.keys();
        RequestParams params = new RequestParams();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            if (!"sign".equals(key)) {
                params.add(key, data.optString(key, ""));
            }
        }
        List<String> keys = new ArrayList<>(params.keySet());
        // Keys sort in natural String order, so uppercase letters come before lowercase ones.
        Collections.sort(keys);
        // Values are joined with no separator, e.g. data a=1, b=2 builds 12, then the salt is
        // appended before hashing.
        StringBuilder sb = new StringBuilder();
        for (String paramName : keys) {
            sb.append(params.get(paramName));
        }
        String parsedSign = Md5Util.md5String(sb + "YOUR_SIGN_SALT");
        // Plain equals, so the received sign must match the hex case Md5Util produces.
        boolean result = sign.equals(parsedSign);
        LogUtil.debug((result ? "validate sign successfully" : "validate sign failed"));
        return result;
    }

    /**
     * Called from the worker thread after each request; the dialog field is left set after
     * dismissal.
     */
    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            LogUtil.debug("loading dismiss-> " + loadingDialog.toString());
            loadingDialog.dismiss();
        }
        // Cleared even when no dialog was shown, so the requesting flag always ends false once a
        // request finishes.
        RequestState.getInstance().setRequesting(false);
    }

}
