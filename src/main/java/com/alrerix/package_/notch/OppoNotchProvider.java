/*
 * Reports notch insets when the package manager lists the vendor's screen heteromorphism feature.
 * It uses a fixed 80-pixel offset, placed on the left in rotation 1 and as a negative top in
 * rotation 3. Other rotations, and devices without the feature, give all zeros.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.view.WindowManager;

public class OppoNotchProvider extends NotchProvider
{
  public OppoNotchProvider(Activity paramActivity)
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
    if (hasHeteromorphism())
    {
      int rotation = ((WindowManager)activity.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
      switch (rotation)
      {
        case 1:
          right = 0;
          bottom = 0;
          top = 0;
          left = 80;
          break;
        case 3:
          right = 0;
          bottom = 0;
          top = -80;
          left = 0;
          break;
      }
    }
    offsets[0] = left;
    offsets[1] = top;
    offsets[2] = right;
    offsets[3] = bottom;
    return offsets;
  }

  public boolean hasHeteromorphism()
  {
    return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
  }

  @Override
  public boolean isNotLowProfile()
  {
    // In rotation 0, with the feature present, this returns true without consulting the base
    // class's visibility-flag test; in every other case the base test decides.
    int rotation = ((WindowManager)activity.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    if ((rotation == 0) && (hasHeteromorphism()))
      return true;
    return super.isNotLowProfile();
  }
}
