/*
 * Reports notch insets when a vendor feature class, loaded by reflection, answers true for feature
 * code 32. The notch length is 27 dp converted to pixels. It is placed on the left in rotation 1
 * and as a negative top in rotation 3, and other rotations give zeros. isNotLowProfile is
 * overridden so that rotation 0 on a notched device always counts as not low profile, as the Oppo
 * provider does.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class VivoNotchProvider extends NotchProvider
{
  public VivoNotchProvider(Activity paramActivity)
  {
    super(paramActivity);
  }

  @Override
  public int[] getInsets()
  {
    int[] offsets = { 0, 0, 0, 0 };
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
    if (hasVivoNotch())
    {
      int rotation = ((WindowManager)activity.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
      // For example, at density 2.0, dpToPx(27) = (int)(0.5 + 54.0) = 54 pixels.
      int notchLength = dpToPx(27.0F);
      switch (rotation)
      {
        case 1:
          bottom = 0;
          right = 0;
          top = 0;
          left = notchLength;
          break;
        case 3:
          right = 0;
          bottom = 0;
          left = 0;
          top = -notchLength;
          break;
      }
    }
    offsets[0] = left;
    offsets[1] = top;
    offsets[2] = right;
    offsets[3] = bottom;
    return offsets;
  }

  public boolean hasVivoNotch()
  {
    boolean ret = false;
    try
    {
      ClassLoader localClassLoader = activity.getClassLoader();
      Class localClass = localClassLoader.loadClass("com.util.FtFeature");
      Method localMethod = localClass.getMethod("isFeatureSupport", new Class[] { Integer.TYPE });
      // Invokes the static isFeatureSupport(int) with 32, passing the Class as the ignored target.
      // Any failure leaves the result false.
      ret = ((Boolean)localMethod.invoke(localClass, new Object[] { Integer.valueOf(32) })).booleanValue();
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      Log.e("test", "FtFeature ClassNotFoundException");
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      Log.e("test", "isFeatureSupport NoSuchMethodException");
    }
    catch (Exception localException)
    {
      Log.e("test", "isFeatureSupport Exception");
    }
    catch (Throwable localThrowable)
    {
    }
    return ret;
  }

  @Override
  public boolean isNotLowProfile()
  {
    int rotation = ((WindowManager)activity.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    // hasVivoNotch is evaluated before the rotation test, so the reflective lookup runs on every
    // call, whatever the rotation.
    if ((hasVivoNotch()) && (rotation == 0))
      return true;
    return super.isNotLowProfile();
  }
}
