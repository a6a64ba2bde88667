/*
 * Sends a request on a background thread pool and writes the returned text to the log, so the
 * calling thread is not blocked by network I/O. logResponse returns at once, and the response is
 * only logged, never handed back to the caller. The class also holds a shared Gson instance with
 * custom adapters for the primitive types, String and BigDecimal.
 */
package com.alrerix.uc.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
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

public class ResponseLogger {

    /**
     * At most five requests run at once and later submissions wait in the queue; the pool is never
     * shut down in this class.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Each numeric and boolean adapter is registered for both the primitive and the boxed type, so
     * fields of either form are read the same way.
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

    public static void logResponse(BaseRequest request) {
        submitLog(0, request);
    }

    private static void submitLog(int type, BaseRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // sendRequest uses version 1, so these requests go out URL-encoded, and failures
                // show up in the log as "Exception:" text.
                String response = HttpRequester.sendRequest(request);
                Log.i("xqx-test", "cps-return: 请求返回数据：" + response);
            }
        });
    }

}
