/*
 * Turns the text stored in one section of the package into a string map. readChannelConfig then
 * moves the "channel" entry out of that map and into a ChannelConfig.
 */
package com.alrerix.uc.config;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelReader {
    public static final String CHANNEL_KEY = "channel";

    private ChannelReader() {
    }

    public static ChannelConfig readChannelConfig(File apk) {
        Map<String, String> extraInfo = parseJsonMap(apk);
        if (extraInfo == null) {
            return null;
        }
        String channel = extraInfo.get(CHANNEL_KEY);
        // Removed so the extras hold only the other keys; when the key is absent, the channel is
        // null.
        extraInfo.remove(CHANNEL_KEY);
        return new ChannelConfig(channel, extraInfo);
    }

    // 渠道信息所在的 section id
    public static String readText(File apk) {
        // SectionReader returns null when this section is absent or the file cannot be read.
        return SectionReader.readSectionAsString(apk, 1903654775);
    }

    /**
     * Each top-level JSON key becomes one entry whose value is read with getString. Any
     * JSONException, from malformed text or from a value getString rejects, makes the whole result
     * null rather than partial.
     */
    public static Map<String, String> parseJsonMap(File file) {
        try {
            String json = readText(file);
            if (json == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            Iterator iterator = jsonObject.keys();
            Map<String, String> result = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = jsonObject.getString(key);
                result.put(key, value);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
