package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's helper (the engine can't be had here): the game thread is the
 * caller's thread.
 */
public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
