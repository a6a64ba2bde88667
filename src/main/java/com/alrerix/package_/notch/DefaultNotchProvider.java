/*
 * Fallback provider that reports no notch, so getSafeArea works with zero insets on every side.
 */
package com.alrerix.package_.notch;

import android.app.Activity;

public class DefaultNotchProvider extends NotchProvider
{
  public DefaultNotchProvider(Activity paramActivity)
  {
    super(paramActivity);
  }

  @Override
  public int[] getInsets()
  {
    return new int[] { 0, 0, 0, 0 };
  }
}
