/*
 * Reports notch insets when the system property ro.miui.notch reads 1 and the app's notch.config
 * metadata opts in for the current orientation. The property is read by reflection on
 * SystemProperties.getInt, and the metadata string is matched for the substrings portrait and
 * landscape. The notch height is a constant 89 pixels. It goes on the right in rotation 0 only
 * when isNotLowProfile is false, on the left in rotation 1, and as a negative top in rotation 3.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class XiaomiNotchProvider extends NotchProvider
{
  public XiaomiNotchProvider(Activity paramActivity)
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
    if (hasMiuiNotch())
    {
      int rotation = ((WindowManager)activity.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
      int notchHeight = getNotchHeight();
      switch (rotation)
      {
        case 0:
          // Both conditions must hold: portrait must be configured and the decor view must be in
          // low profile. Otherwise right stays 0.
          if ((isPortraitNotch() != true) || (isNotLowProfile())) break;
          right = notchHeight;
          break;
        case 1:
          if ((isLandscapeNotch() != true)) break;
          left = notchHeight;
          break;
        case 3:
          if ((isLandscapeNotch() != true)) break;
          // The last case needs no break because it ends the switch.
          top = -notchHeight;
      }
    }
    offsets[0] = left;
    offsets[1] = top;
    offsets[2] = right;
    offsets[3] = bottom;
    return offsets;
  }

  public boolean hasMiuiNotch()
  {
    return getSystemPropertyInt(activity, "ro.miui.notch", 0).intValue() == 1;
  }

  public boolean isPortraitNotch()
  {
    return isPortraitConfig(activity);
  }

  public boolean isLandscapeNotch()
  {
    return isLandscapeConfig(activity);
  }

  public int getNotchHeight()
  {
    return 89;
  }

  public boolean isPortraitConfig(Context paramContext)
  {
    // Missing or unreadable metadata falls back to "none", which contains neither substring, so
    // both config checks return false.
    return ((String)getMetaDataValue(paramContext, "notch.config", "none")).contains("portrait");
  }

  public boolean isLandscapeConfig(Context paramContext)
  {
    return ((String)getMetaDataValue(paramContext, "notch.config", "none")).contains("landscape");
  }

  public final Integer getSystemPropertyInt(Context paramContext, String paramString, int paramInt)
  {
    Integer localObject = 0;
    try
    {
      ClassLoader localClassLoader = paramContext.getClassLoader();
      Class localClass = localClassLoader.loadClass("android.os.SystemProperties");
      Method localMethod = localClass.getMethod("getInt", new Class[] { String.class, Integer.TYPE });
      // The default is boxed and passed to getInt, so the platform applies it when the property is
      // unset.
      localObject = (Integer)localMethod.invoke(localClass, new Object[] { new String(paramString), new Integer(paramInt) });
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      // IllegalArgumentException is rethrown to the caller, while any other reflective failure
      // returns paramInt.
      throw localIllegalArgumentException;
    }
    catch (Exception localException)
    {
      localObject = paramInt;
    }
    return localObject;
  }
}
