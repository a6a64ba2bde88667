/*
 * Describes a named, serializable marker that can hold references to other markers, add and remove
 * them, walk them by iterator, and answer whether it or its references match a name or a given
 * marker.
 */
package com.alrerix.uc.log;

import java.io.Serializable;
import java.util.Iterator;

public abstract interface Marker
  extends Serializable
{
  public static final String OR_OPERATOR = "+";
  public static final String AND_OPERATOR = "*";
  
  public abstract String getName();
  
  public abstract void addMarker(Marker marker);
  
  public abstract boolean removeMarker(Marker marker);
  
  public abstract boolean hasChildren();
  
  public abstract boolean hasReferences();
  
  public abstract Iterator<Marker> iterator();
  
  @Override
  public abstract boolean equals(Object other);
  
  @Override
  public abstract int hashCode();
  
  public abstract boolean contains(String name);
  
  public abstract boolean containsMarker(Marker marker);
}
