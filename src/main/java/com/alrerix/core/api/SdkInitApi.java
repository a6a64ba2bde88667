/*
 * Entry-point contract that ReflectSdkLoader casts its reflectively created plugin to.
 */
package com.alrerix.core.api;

import android.content.Context;

public interface SdkInitApi {
    void InitEntry(Context context);
    int InitSdk(Context context);
}
