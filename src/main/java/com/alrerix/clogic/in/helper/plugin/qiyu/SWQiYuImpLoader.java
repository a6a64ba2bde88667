/*
 * Resolves the SWQiyuSdk implementation by class name at run time, caching instances in a static
 * map keyed by that name. getTargetSdk instantiates the named class through its no-argument
 * constructor and, if that throws, takes the empty implementation instead. It caches whichever was
 * chosen under the target key, so later calls skip reflection while the cached value is non-null.
 */
package com.alrerix.clogic.in.helper.plugin.qiyu;

import java.util.HashMap;
import java.util.Map;

public class SWQiYuImpLoader {
  private static final Map<String, SWQiyuSdk> apiMap = new HashMap<>();
  private static final String classQiyuSdk = "com.alrerix.clogic.in.helper.plugin.qiyu.SWQiyuSdkImp";

  @SuppressWarnings("unchecked")
  private static <T extends SWQiyuSdk> T getSwEmptyAdImp() {
    String key = SWEmptyQiYuSdkImp.class.getName();
    T adApi = (T) apiMap.get(key);
    if (adApi == null) {
      try {
        Class<?> aClass = Class.forName(key);
        adApi = (T) aClass.newInstance();
      } catch (Exception e) {
        e.printStackTrace();
      }

      // A failed instantiation stores null, so the next call misses the cache and tries again.
      apiMap.put(key, adApi);
    }
    return adApi;
  }

  @SuppressWarnings("unchecked")
  public static <T extends SWQiyuSdk> T getTargetSdk() {
    String key = classQiyuSdk;
    T targetSdk = (T) apiMap.get(key);
    if (targetSdk == null) {

      try {
        Class<?> aClass = Class.forName(key);
        targetSdk = (T) aClass.newInstance();
      } catch (Exception e) {
        e.printStackTrace();
        targetSdk = getSwEmptyAdImp();
      }
      apiMap.put(key, targetSdk);
    }
    return targetSdk;
  }
}
