/*
 * Chooses one MarkerFactory when the class is first initialised and exposes it through static
 * helpers that pass marker lookups to it. The static block asks StaticMarkerBinder for its
 * factory, switching to FallbackMarkerFactory if that class cannot be loaded; any other exception
 * is reported through LogUtil and leaves the field null.
 */
package com.alrerix.uc.log;

import com.alrerix.uc.loghelpers.FallbackMarkerFactory;
import com.alrerix.uc.loghelpers.LogUtil;

import org.slf4j.impl.StaticMarkerBinder;

public class MarkerFactoryBinder
{
  static MarkerFactory markerFactory;
  
  // Falls back to the built-in factory when no binder class is on the classpath
  static
  {
    try {
      markerFactory = bindMarkerFactory();
    } catch (NoClassDefFoundError e) {
      markerFactory = new FallbackMarkerFactory();
    } catch (Exception e) {
      LogUtil.report("Unexpected failure while binding MarkerFactory", e);
    }
  }
  
  private MarkerFactoryBinder() {}
  
  /**
   * Tries the getSingleton accessor first and, when that method is absent at run time, reads the
   * SINGLETON field instead, so binders exposing either form work.
   */
  private static MarkerFactory bindMarkerFactory() throws NoClassDefFoundError {
    try {
      return StaticMarkerBinder.getSingleton().getMarkerFactory();

    }
    catch (NoSuchMethodError e) {
      return StaticMarkerBinder.SINGLETON.getMarkerFactory();
    }
  }
  
  public static MarkerFactory getMarkerFactory() {
    return markerFactory;
  }
  
  public static Marker getMarker(String name) {
    return markerFactory.getMarker(name);
  }
  
  public static Marker getDetachedMarker(String name) {
    return markerFactory.getDetachedMarker(name);
  }
}
