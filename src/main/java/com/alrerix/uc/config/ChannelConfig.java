/*
 * Immutable holder for the channel value and the remaining key/value extras read from the package;
 * the extras map is stored as passed in.
 */
package com.alrerix.uc.config;

import java.util.Map;

public class ChannelConfig {
    private final String channel;
    private final Map<String, String> extras;

    public ChannelConfig(String channel, Map<String, String> extras) {
        this.channel = channel;
        this.extras = extras;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

}
