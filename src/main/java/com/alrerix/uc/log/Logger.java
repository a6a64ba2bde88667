/*
 * Defines a logging contract with five levels, trace, debug, info, warn and error, each offering
 * the same set of calls: an enabled check, a plain message, a format with one, two or any number
 * of arguments, and a message with a throwable. Every level repeats that set with a leading
 * Marker, so callers can tag entries and ask whether tagged output is enabled. Callers can consult
 * the matching enabled check before doing costly work to build arguments, then call the logging
 * method of that level.
 */
package com.alrerix.uc.log;

public abstract interface Logger
{
  /**
   * Name constant exposed to every implementer and caller through the interface; it carries the
   * fixed text ROOT.
   */
  public static final String ROOT_NAME = "ROOT";
  
  public abstract String getName();
  
  public abstract boolean isTraceEnabled();
  
  public abstract void trace(String msg);
  
  /**
   * Separate one- and two-argument forms let common calls skip the array that the varargs form
   * below needs.
   */
  public abstract void trace(String format, Object arg);
  
  public abstract void trace(String format, Object arg1, Object arg2);
  
  /**
   * Varargs form for longer argument lists; Java builds an Object array at each call site, even
   * when trace output is disabled.
   */
  public abstract void trace(String format, Object... arguments);
  
  /**
   * Throwable form keeps the exception as its own parameter rather than as a format argument.
   */
  public abstract void trace(String msg, Throwable t);
  
  /**
   * Marker-aware check, letting an implementation decide per marker instead of only per level.
   */
  public abstract boolean isTraceEnabled(Marker marker);
  
  public abstract void trace(Marker marker, String msg);
  
  public abstract void trace(Marker marker, String format, Object arg);
  
  public abstract void trace(Marker marker, String format, Object arg1, Object arg2);
  
  public abstract void trace(Marker marker, String format, Object... arguments);
  
  public abstract void trace(Marker marker, String msg, Throwable t);
  
  /**
   * The debug group mirrors the trace group overload for overload, so a call can move between
   * levels by renaming the method alone.
   */
  public abstract boolean isDebugEnabled();
  
  public abstract void debug(String msg);
  
  public abstract void debug(String format, Object arg);
  
  public abstract void debug(String format, Object arg1, Object arg2);
  
  public abstract void debug(String format, Object... arguments);
  
  public abstract void debug(String msg, Throwable t);
  
  public abstract boolean isDebugEnabled(Marker marker);
  
  public abstract void debug(Marker marker, String msg);
  
  public abstract void debug(Marker marker, String format, Object arg);
  
  public abstract void debug(Marker marker, String format, Object arg1, Object arg2);
  
  public abstract void debug(Marker marker, String format, Object... arguments);
  
  public abstract void debug(Marker marker, String msg, Throwable t);
  
  public abstract boolean isInfoEnabled();
  
  public abstract void info(String msg);
  
  public abstract void info(String format, Object arg);
  
  public abstract void info(String format, Object arg1, Object arg2);
  
  public abstract void info(String format, Object... arguments);
  
  public abstract void info(String msg, Throwable t);
  
  public abstract boolean isInfoEnabled(Marker marker);
  
  public abstract void info(Marker marker, String msg);
  
  public abstract void info(Marker marker, String format, Object arg);
  
  public abstract void info(Marker marker, String format, Object arg1, Object arg2);
  
  public abstract void info(Marker marker, String format, Object... arguments);
  
  public abstract void info(Marker marker, String msg, Throwable t);
  
  public abstract boolean isWarnEnabled();
  
  public abstract void warn(String msg);
  
  public abstract void warn(String format, Object arg);
  
  public abstract void warn(String format, Object arg1, Object arg2);
  
  public abstract void warn(String format, Object... arguments);
  
  public abstract void warn(String msg, Throwable t);
  
  public abstract boolean isWarnEnabled(Marker marker);
  
  public abstract void warn(Marker marker, String msg);
  
  public abstract void warn(Marker marker, String format, Object arg);
  
  public abstract void warn(Marker marker, String format, Object arg1, Object arg2);
  
  public abstract void warn(Marker marker, String format, Object... arguments);
  
  public abstract void warn(Marker marker, String msg, Throwable t);
  
  /**
   * The error group closes the interface with the same two checks and ten logging calls as each
   * other level.
   */
  public abstract boolean isErrorEnabled();
  
  public abstract void error(String msg);
  
  public abstract void error(String format, Object arg);
  
  public abstract void error(String format, Object arg1, Object arg2);
  
  public abstract void error(String format, Object... arguments);
  
  public abstract void error(String msg, Throwable t);
  
  public abstract boolean isErrorEnabled(Marker marker);
  
  public abstract void error(Marker marker, String msg);
  
  public abstract void error(Marker marker, String format, Object arg);
  
  public abstract void error(Marker marker, String format, Object arg1, Object arg2);
  
  public abstract void error(Marker marker, String format, Object... arguments);
  
  public abstract void error(Marker marker, String msg, Throwable t);
}
