/*
 * Loads the plugin named by the Mdid class path through reflection and memoises it. getSdk looks
 * in the static sdkCache first, falls back to createInstance, and stores only successful results,
 * so a failed load is retried on the next call.
 */
package com.alrerix.core.reflect;

import android.util.Log;

import com.alrerix.core.api.SdkInitApi;

import java.util.HashMap;

public class ReflectSdkLoader {
    /**
     * Keyed by fully qualified class name. It holds at most one instance per name.
     */
    public static HashMap<String, Object> sdkCache = new HashMap<>();


    public static SdkInitApi getSdk() {
        SdkInitApi sdkInitApi = null;
        // A cache hit returns the same instance on every later call.
        if (sdkCache.get(Mdid) != null) {
            sdkInitApi = (SdkInitApi) sdkCache.get(Mdid);
        } else {
            sdkInitApi = (SdkInitApi) createInstance(Mdid);
            // A null result is not cached, so a later call tries to load the class again.
            if (sdkInitApi == null) {
                return null;
            }
            sdkCache.put(Mdid, sdkInitApi);
        }
        return sdkInitApi;
    }

    public static <T> T createInstance(String path) {
        T instance = null;
        Class<?> targetClazz = null;
        try {
            targetClazz = Class.forName(path);
            // This needs a public no-argument constructor. The generic cast is erased, so a wrong
            // type surfaces as a ClassCastException at the caller's cast, not here.
            instance = (T) targetClazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
            return null;
        } catch (InstantiationException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
            return null;
        }
        if (targetClazz == null) {
            return null;
        } else {
            return instance;
        }
    }

    private static final String Mdid = "com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp";

}
