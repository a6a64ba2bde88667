/*
 * Answers the phone-state request: a grant moves on to the storage rationale dialog, while a
 * denial saves the flag and runs the owner's Runnable without asking for storage.
 */
package com.alrerix.package_.util;

public class PhoneStatePermissionCallback implements  PermissionUtil.PermissionCallback {
    public final PhoneStatePermissionClick owner;

    public PhoneStatePermissionCallback(PhoneStatePermissionClick outer) {
        this.owner = outer;
    }

    @Override
    public void onGranted() {
        PermissionUtil.showStorageRationaleAgain(owner.activity, owner.runnable);
    }

    @Override
    public void onDenied() {
        SharedPrefHelper.setImeiDisabled(owner.activity, true);
        owner.runnable.run();
    }
}
