/*
 * Receives a login result: a token, a plain failure, or an error message.
 */
package com.alrerix.uc.onekey;

public interface LoginCallback{
    void onTokenReceived(String token);
    void onFailed();
    void onError(String msg);
}
