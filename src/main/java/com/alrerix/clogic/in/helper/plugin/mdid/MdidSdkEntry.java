/*
 * Declares two initialisation hooks taking a Context; InitSdk also returns an int.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

import android.content.Context;

public interface MdidSdkEntry {
    void InitEntry(Context context);

    int InitSdk(Context context);
}
