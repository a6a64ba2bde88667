/*
 * Contract with one method that returns a Logger for a caller-supplied name.
 */
package com.alrerix.uc.log;

public abstract interface LoggerFactory
{
  public abstract Logger getLogger(String name);
}
