package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos engine's script bridge (the engine can't be had here): each script text
 * the SDK sends to the game is printed and kept in evaluated, in order.
 */
public class CocosJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static void evalString(String script) {
        synchronized (evaluated) {
            evaluated.add(script);
        }
        System.out.println("[script] " + script);
    }
}
