/*
 * Hands out one shared one-key login implementation and keeps a process-wide flag. The
 * implementation is created by reflection on first request and then served from a static map. The
 * implementation below sets the flag when its initialization succeeds and clears it when the
 * phone-info prefetch fails.
 */
package com.alrerix.uc.onekey;

import java.util.HashMap;
import java.util.Map;

public class LoginSdkRegistry {

    private static final Map<String, OneKeyLoginSdk> instanceCache = new HashMap<>();

    /**
     * The cast to T is unchecked, so a caller asking for a type the created object lacks gets a
     * ClassCastException at its own assignment. Creation failures are only printed.
     */
    public static <T extends OneKeyLoginSdk> T getInstance() {
        String className = "com.alrerix.clogic.in.onekey.ShanYanSdkImp";
        T clogicOnekeyApi = (T) instanceCache.get(className);
        if (clogicOnekeyApi == null) {
            // 按类名反射创建实现类并缓存
            try {
                clogicOnekeyApi = (T) Class.forName("com.alrerix.uc.onekey.cpclseee").newInstance();

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instanceCache.put(className, clogicOnekeyApi);
        }
        return clogicOnekeyApi;
    }

    /**
     * Written only through setAuthPageShowing and read through isAuthPageShowing.
     */
    private static boolean authPageShowing = false;

    public static void setAuthPageShowing(boolean bool) {
        authPageShowing = bool;
    }

    public static boolean isAuthPageShowing() {
        return authPageShowing;
    }
}
