/*
 * Contract for obtaining markers by name, in attached or detached form, and for checking and
 * detaching names.
 */
package com.alrerix.uc.log;

public interface MarkerFactory
{
  public abstract Marker getDetachedMarker(String name);
  
  public abstract Marker getMarker(String name);
  
  public abstract boolean exists(String name);
  
  public abstract boolean detachMarker(String name);
}
