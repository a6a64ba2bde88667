package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK: the screen orientation the game runs in.
 */
public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
