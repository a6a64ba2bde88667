/*
 * Confirm listener for the phone-state dialog that keeps the activity and Runnable for the rest of
 * the flow.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.alrerix.package_.dialog.PermissionDialog;

public final class PhoneStatePermissionClick extends PermissionDialog.ConfirmListener {
    public final Activity activity;
    public final Runnable runnable;

    public PhoneStatePermissionClick(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onConfirm(View view) {
        // The callback reads activity and runnable back from this listener to continue the flow.
        PermissionUtil.requestPermission(activity, Manifest.permission.READ_PHONE_STATE,
                new PhoneStatePermissionCallback(this));
    }
}
