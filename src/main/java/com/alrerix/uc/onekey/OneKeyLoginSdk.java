/*
 * Initialises the login helper, requests a login with a callback, and sets loading state.
 */
package com.alrerix.uc.onekey;

import android.app.Activity;

public interface OneKeyLoginSdk {
    void initSdk(Activity activity);
    void requestLogin(Activity activity,LoginCallback loginCallback);
  
    void setLoading(boolean isLoading); 
}
