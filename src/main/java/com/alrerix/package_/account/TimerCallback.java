/*
 * Empty interface type in the account package that declares no methods.
 */
package com.alrerix.package_.account;

public interface TimerCallback {
}
