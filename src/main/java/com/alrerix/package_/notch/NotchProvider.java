/*
 * Base class for per-vendor notch handling. createProvider picks a subclass, and each subclass
 * supplies getInsets as {left, top, right, bottom}. getSafeArea folds those four values into a
 * rectangle sized from the window's visible display frame. The shared activity field supplies the
 * windows, services, metadata and class loaders that every subclass uses. Helpers read application
 * metadata, test the low-profile visibility bit and convert dp to pixels.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.text.TextUtils;

public abstract class NotchProvider
{
  public Activity activity;

  public NotchProvider(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public static NotchProvider createProvider(Activity paramActivity)
  {
    // The checks run in a fixed order and the first match wins; DefaultNotchProvider is returned
    // when none match.
    if (RomUtils.isHuawei())
      return new HuaweiNotchProvider(paramActivity);
    if (RomUtils.isOppo())
      return new OppoNotchProvider(paramActivity);
    if (RomUtils.isVivo())
      return new VivoNotchProvider(paramActivity);
    if (RomUtils.isXiaomi())
      return new XiaomiNotchProvider(paramActivity);
    return new DefaultNotchProvider(paramActivity);
  }

  @SuppressWarnings("unchecked")
  public <T> T getMetaDataValue(Context paramContext, String paramString, T paramT)
  {
    // paramT is returned for a null context, empty key, missing package manager, info or metadata
    // bundle, absent key, or any exception. A stored value is returned unchecked, so the caller's
    // T must match its real type.
    if ((paramContext == null) || (TextUtils.isEmpty(paramString)))
      return paramT;
    try
    {
      PackageManager localPackageManager = paramContext.getPackageManager();
      if (localPackageManager == null)
        return paramT;
      ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramContext.getPackageName(), 128);
      if (localApplicationInfo == null)
        return paramT;
      BaseBundle localBundle = localApplicationInfo.metaData;
      if (localBundle == null)
        return paramT;
      if (localBundle.containsKey(paramString))
        return (T) localBundle.get(paramString);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return paramT;
  }

  public abstract int[] getInsets();

  public Rect getSafeArea()
  {
    Rect localRect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    int[] offsets = getInsets();
    int left = offsets[0];
    int top = offsets[1];
    int right = offsets[2];
    int bottom = offsets[3];
    // Width adds top and subtracts left, and height adds bottom and subtracts right, with the
    // origin moved to 0,0. For example, a 1080x2160 frame with insets {80, 0, 0, 0} gives width
    // 1000 and height 2160.
    int wid = localRect.right - localRect.left + top - left;
    int hei = localRect.bottom - localRect.top + bottom - right;
    localRect.left = 0;
    localRect.right = wid;
    localRect.top = 0;
    localRect.bottom = hei;
    return localRect;
  }

  public int[] getVisibleOffset()
  {
    int[] arrayOfInt = new int[2];
    Rect localRect = new Rect();
    this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    arrayOfInt[0] = localRect.left;
    arrayOfInt[1] = localRect.top;
    return arrayOfInt;
  }

  public boolean isNotLowProfile()
  {
    // Returns true unless bit 0x4 is set in the decor view's system UI visibility flags.
    return (0x4 & activity.getWindow().getDecorView().getSystemUiVisibility()) != 4;
  }

  public int dpToPx(float paramFloat)
  {
    // Uses the system display density and adds 0.5 before truncating, which rounds; for example,
    // 27 dp at density 3.0 gives (int) 81.5 = 81.
    float f = Resources.getSystem().getDisplayMetrics().density;
    return (int) (0.5F + paramFloat * f);
  }
}
