/*
 * Reports notch insets on devices whose firmware has a notch helper class, which is looked up by
 * reflection through the activity's class loader. getInsets first asks hasHuaweiNotch whether the
 * screen has a notch. It then requires the app to opt in through boolean metadata on the
 * application or the activity. Only then does it read the notch size and place it on the right in
 * rotation 0 or on the left in rotation 1. Each reflective probe logs and falls back to a zero or
 * false result when the class or method is missing.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class HuaweiNotchProvider extends NotchProvider
{
  public HuaweiNotchProvider(Activity paramActivity)
  {
    super(paramActivity);
  }

  /**
   * Calls the static getNotchSize through reflection, passing the Class as the ignored invoke
   * target. If loading, lookup or the call throws, the method returns {0, 0}, so getNotchHeight
   * can still read index 1.
   */
  public final int[] getHuaweiNotchSize(Context paramContext)
  {
    int[] ret_vals = { 0, 0 };
    try
    {
      ClassLoader localClassLoader = paramContext.getClassLoader();
      Class localClass = localClassLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method localMethod = localClass.getMethod("getNotchSize", new Class[0]);
      ret_vals = (int[])localMethod.invoke(localClass, new Object[0]);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      Log.e("test", "getNotchSize ClassNotFoundException");
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      Log.e("test", "getNotchSize NoSuchMethodException");
    }
    catch (Exception localException)
    {
      Log.e("test", "getNotchSize Exception");
    }
    catch (Throwable localThrowable)
    {
    }
    return ret_vals;
  }

  public int getNotchHeight()
  {
    // Uses the second element of the size pair as the notch length.
    return getHuaweiNotchSize(activity)[1];
  }

  public boolean hasHuaweiNotch()
  {
    boolean ret = false;
    try
    {
      ClassLoader localClassLoader = activity.getClassLoader();
      Class localClass = localClassLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method localMethod = localClass.getMethod("hasNotchInScreen", new Class[0]);
      // Uses the same reflective pattern as getHuaweiNotchSize, but reads a Boolean; any failure
      // leaves the result false.
      ret = ((Boolean)localMethod.invoke(localClass, new Object[0])).booleanValue();
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      Log.e("test", "hasNotchInScreen NoSuchMethodException");
    }
    catch (Exception localException)
    {
      Log.e("test", "hasNotchInScreen Exception");
    }
    catch (Throwable localThrowable)
    {
    }
    return ret;
  }

  @Override
  public int[] getInsets()
  {
    int[] offsets = { 0, 0, 0, 0 };
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
    if (hasHuaweiNotch())
    {
      int rotation = ((WindowManager)activity.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
      int notch_length = getNotchHeight();
      // The notch only counts when the app opts in through android.notch_support metadata;
      // otherwise all four insets stay 0.
      int notchSupport = isNotchSupported() ? 1 : 0;
      if (notchSupport != 0)
      {
        // Rotations other than 0 and 1 fall through the switch and leave every inset at 0.
        switch (rotation)
        {
          case 0:
            // In rotation 0 the notch length goes into the right slot only when isNotLowProfile is
            // false, that is, when bit 0x4 is set in the decor view's system UI visibility.
            boolean is_not_low_profile = isNotLowProfile();
            top = 0;
            left = 0;
            bottom = 0;
            if (is_not_low_profile) break;
            right = notch_length;
            break;
          case 1:
            left = notch_length;
            top = 0;
            right = 0;
            bottom = 0;
            break;
        }
      }
    }
    offsets[0] = left;
    offsets[1] = top;
    offsets[2] = right;
    offsets[3] = bottom;
    return offsets;
  }

  public boolean hasNotch(Activity paramActivity)
  {
    // True if the key is set either in the application's metadata or in this activity's own
    // metadata.
    return (getMetaBoolean(paramActivity,"android.notch_support")) || (getActivityMetaBoolean(paramActivity,"android.notch_support"));
  }

  public boolean getActivityMetaBoolean(Activity paramActivity, String paramString)
  {
    Bundle localObject = null;
    try
    {
      // Flag 128 makes the returned info carry metaData. A missing component is logged and treated
      // as having no metadata, which yields false.
      localObject = paramActivity.getPackageManager().getActivityInfo(paramActivity.getComponentName(), 128).metaData;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      Log.e("getMetaDataBundle", localNameNotFoundException.getMessage(), localNameNotFoundException);
    }
    if ((localObject != null) && (localObject.containsKey(paramString)))
      return localObject.getBoolean(paramString);
    return false;
  }

  public boolean getMetaBoolean(Context paramContext, String paramString)
  {
    // Passes false as the default, so an absent key yields false.
    return ((Boolean)getMetaDataValue(paramContext, paramString, Boolean.valueOf(false))).booleanValue();
  }

  public boolean isNotchSupported()
  {
    return hasNotch(activity);
  }
}
