package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK (a sign-in and billing service that can't be had here): a game's
 * receiver, whose methods marked @Subscribe(event = n) get event n.
 */
public abstract class SDKEventReceiver {
}
