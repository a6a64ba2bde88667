/*
 * Creates plugin implementations by class name through reflection and caches each successful
 * instance in a static map, so later calls return the same object. A class that cannot be found or
 * instantiated yields null and is not cached, so the next call tries again.
 */
package com.alrerix.uc.reflect;

import android.util.Log;

import com.alrerix.clogic.in.helper.plugin.mdid.MdidSdkEntry;
import com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdk;

import java.util.HashMap;

public class SdkReflectHelper {
    private static final String TAG = "SWReflectHelper";
    /**
     * Keyed by fully qualified class name; holds only non-null instances.
     */
    private static HashMap<String,Object> sdkCache = new HashMap<>();
    /*获取mdid*/
    public static MdidSdkEntry getMdidSdk(){
        if (sdkCache.get("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp") != null) {
            return (MdidSdkEntry) sdkCache.get("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        }
        MdidSdkEntry sdkWithReflect = createSdk("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        if (sdkWithReflect == null) {
            return null;
        }
        sdkCache.put("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp", sdkWithReflect);
        return sdkWithReflect;
    }
    /**
     * Returns null when the class is missing or its no-argument constructor cannot be used. The
     * unchecked cast is checked only where the caller assigns the result, so a class of the wrong
     * type throws ClassCastException there.
     */
    private static <T> T createSdk(String cname){
        Class clazz = null;
        Object o = null;
        try {
            clazz = Class.forName(cname);
            o = clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getSdkWithReflect: "+e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getSdkWithReflect: "+e.getMessage());
        } catch (InstantiationException e) {
            Log.e(TAG, "getSdkWithReflect: "+e.getMessage());
        }

        if (clazz==null) {
            return null;
        }
        return (T) o;
    }

    /*获取七鱼*/
    public static SWQiyuSdk getQiyuSdk(){
        if (sdkCache.get("com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp") != null) {
            return (SWQiyuSdk) sdkCache.get("com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp");
        }
        SWQiyuSdk sdkWithReflect = createSdk("com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp");
        if (sdkWithReflect == null) {
            return null;
        }
        sdkCache.put("com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp", sdkWithReflect);
        return sdkWithReflect;
    }
}
