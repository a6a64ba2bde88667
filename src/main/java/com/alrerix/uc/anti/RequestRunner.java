/*
 * Runs AntiRawTask requests one at a time on a background thread and reports each outcome to the
 * caller's ICallback on the main thread. A response starting with "Exception:" becomes a friendly
 * message. Otherwise it must parse as a JSON object with state 1 and a data object to count as
 * success, and anything else goes to deliverError. Success delivery, and error delivery when a
 * callback exists, both close the shared loading dialog.
 */
package com.alrerix.uc.anti;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.clogic.in.widget.loading.LoadingDialog;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.net.HttpSender;
import com.alrerix.uc.adapter.BigDecimalAdapter;
import com.alrerix.uc.adapter.BooleanAdapter;
import com.alrerix.uc.adapter.DoubleAdapter;
import com.alrerix.uc.adapter.FloatAdapter;
import com.alrerix.uc.adapter.IntAdapter;
import com.alrerix.uc.adapter.LongAdapter;
import com.alrerix.uc.adapter.StringAdapter;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRunner {

    /**
     * These are the Bundle keys passed to onNegative; code and state also name the JSON response
     * fields.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_STATE = "state";
    public static final String KEY_ERROR_MESSAGE = "errorMessage";

    /**
     * A single worker runs requests in submission order, never overlapping.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Gson with custom adapters; newFactory with two classes binds one adapter to both the
     * primitive and its wrapper, for example int and Integer.
     */
    public static Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
            .create();

    /**
     * Posts callbacks to the main looper instead of running them on the worker thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static LoadingDialog loadingDialog = null;

    /**
     * Dismisses only when a dialog is set and currently showing.
     */
    private static void dismissLoading() {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static void request(final AntiRawTask task, ICallback<String> callback) {
        execute(task, callback);
    }

    /**
     * Picks a user message by the first matching substring in the order below; for example
     * "java.net.SocketTimeoutException: timeout" hits the first branch. Unmatched text is returned
     * unchanged, and null or empty text gets a generic message.
     */
    private static String toFriendlyError(String exception) {
        if ((TextUtils.isEmpty(exception))) {
            return "无法获取异常数据，请稍后再试";
        }
        String errorMessage = exception;
        if (exception.contains("SocketTimeoutException")) {
            errorMessage = "请求连接超时，请稍后再试";
        } else if (exception.contains("JsonSyntaxException")) {
            errorMessage = "数据格式出错，请稍后再试";
        } else if (exception.contains("IllegalStateException")) {
            errorMessage = "非法数据，请稍后再试";
        } else if (exception.contains("timeout")) {
            errorMessage = "请求连接超时，请稍后再试";
        } else if (exception.contains("HTTP 404 Not Found")) {
            errorMessage = "请求失败，请稍后再试";
        } else if (exception.contains("No address associated with hostname")) {
            errorMessage = "请检查设备网络连接状态";
        } else if (exception.contains("ConnectException")) {
            errorMessage = "连接失败，请检查设备网络连接状态";
        } else if (exception.contains("Internal Server Error")) {
            errorMessage = "500，内部服务器错误";
        }
        return errorMessage;
    }

    private static void execute(final AntiRawTask task, final ICallback<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // This call blocks the worker thread; a result starting with "Exception:" is
                // treated as a transport error.
                String jsonData = HttpSender.request(task);
                // 错误处理
                if (!TextUtils.isEmpty(jsonData) && jsonData.startsWith("Exception:")) {
                    // For "Exception:java.net.ConnectException: failed", start is 10 and error
                    // becomes "java.net.ConnectException: failed", which maps to the
                    // connection-failed message.
                    int start = jsonData.indexOf("Exception:") + "Exception:".length();
                    String error = jsonData.substring(start);
                    error = toFriendlyError(error);
                    // Code and state of -1 mark errors raised before any response is parsed.
                    deliverError(callback, -1, -1, error);
                    return;
                }
                // 解析返回数据
                JSONObject jsonObject = null;
                try {
                    // Text that is not a JSON object throws JSONException and leaves jsonObject
                    // null, which is reported below with the raw text.
                    jsonObject = new JSONObject(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    String errorText = "请求返回数据错误=" + jsonData;
                    deliverError(callback, -1, -1, errorText);
                    return;
                }
                // A missing or non-numeric code or state becomes 0, which counts as failure.
                int code = jsonObject.optInt(KEY_CODE, 0);
                int state = jsonObject.optInt(KEY_STATE, 0);
                String msg = jsonObject.optString("msg", "");
                JSONObject data = jsonObject.optJSONObject("data");
                // State 1 without an object under data still falls through to deliverError with
                // the server's code, state and msg.
                if (state == 1 && data != null) {
                    try {
                        // Copies the top-level msg into data so onPositive receives it,
                        // overwriting any msg already there.
                        data.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final JSONObject finalData = data;
                    if (callback != null) {
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPositive(finalData.toString());
                            }
                        });
                    }
                    // This runs even with a null callback, whereas deliverError dismisses only
                    // when a callback exists.
                    dismissLoading();
                    return;
                }
                deliverError(callback, code, state, msg);
            }
        });
    }

    /**
     * Builds the error Bundle under the KEY_ constants and posts onNegative; a null callback means
     * no delivery and no dismissal.
     */
    private static void deliverError(final ICallback<String> callback, int code, int state, String message) {
        if (callback != null) {
            final Bundle errorBundle = new Bundle();
            errorBundle.putInt(KEY_CODE, code);
            errorBundle.putInt(KEY_STATE, state);
            errorBundle.putString(KEY_ERROR_MESSAGE, message);
            dismissLoading();
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNegative(errorBundle);
                }
            });
        }
    }
}
